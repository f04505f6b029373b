/*
 * Drives the welcome screen from the current user data. start() registers this presenter with the
 * view, fills the greeting, description, first name and total, and then asks the view to start the
 * video. The view then triggers the rest: attaching to the window calls animateTotalDelayed, the
 * end of the ticker animation calls showButtonDelayed, and the button click calls
 * onContinueClicked.
 */
package com.app.tgtg.activities.welcome;

import android.os.Handler;

import com.app.tgtg.R;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;

public class WelcomePresenter implements WelcomeContract.Presenter {

    private WelcomeContract.View view;
    private WelcomeContract.Navigation navigation;

    WelcomePresenter(WelcomeContract.View view, WelcomeContract.Navigation navigation) {
        this.view = view;
        this.navigation = navigation;
    }

    public void setupContent() {
        view.setHello(R.string.txt_welcome_screen_hello);
        view.setDescription(R.string.txt_welcome_screen_description);

        UserData userData = UserDataManager.getInstance().getUserData();
        String firstName = firstName(userData.getDisplayName());

        // only short first names are shown
        if (firstName.length() < 10) {
            view.setName(firstName);
        }

        // The count first appears one lower and without animation; animateTotal later sets the
        // real count with animation, so the ticker rolls up by one, e.g. from 1,234 to 1,235.
        view.showTotal(userData.getNewUserUserCount() - 1, false);
    }

    public String firstName(String name) {
        // Returns the text before the first space, or the whole string when there is no space.
        return name.split(" ", 2)[0];
    }

    @Override
    public void animateTotalDelayed() {
        // new Handler() binds to the calling thread's looper, here the UI thread, so the total
        // animates 3600 ms after the call.
        new Handler().postDelayed(()-> animateTotal(), 3600);
    }

    private void animateTotal() {
        view.showTotal(UserDataManager.getInstance().getUserData().getNewUserUserCount(), true);
    }

    private void showButton() {
        view.showContinueButton();
    }

    @Override
    public void showButtonDelayed() {
        // a small pause
        new Handler().postDelayed(()-> showButton(), 500);
    }

    @Override
    public void onContinueClicked() {
        String email = UserDataManager.getInstance().getUserData().getEmail();
        // An empty email leads to the GPS opt-in when location permission is missing and straight
        // to main when it is granted. Any email leads to the newsletter opt-in.
        if (email.isEmpty()) {
            if (!view.hasLocationPermission()) {
                navigation.openGps();
            } else {
                navigation.openMain();
            }
        } else {
            navigation.openNewsletter();
        }
    }

    @Override
    public void start() {
        view.setPresenter(this);
        setupContent();
        view.initVideo();
    }
}
