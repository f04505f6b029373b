/*
 * Drives the landing chooser screen through the view and navigation contracts. start attaches
 * itself to the view, shows the content, enables both buttons and tracks two landing events. A
 * Facebook click only changes the UI: the helper bound to the button reports back through
 * onProfileLoaded, onCancelled or onError. A loaded profile fills the signup model and starts
 * LoginService.loginWithFacebook with this presenter as listener. A result of 3 then leads to the
 * GPS screen or to main with onboarding.
 */
package com.app.tgtg.activities.landing.chooser;

import com.app.tgtg.R;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUser;
import com.app.tgtg.model.UserData;
import com.app.tgtg.services.login.FacebookLoginHelper;
import com.app.tgtg.services.login.LoginService;

public class LandingChooserPresenter implements
        LandingChooserContract.Presenter,
        FacebookLoginHelper.CompleteListener,
        LoginService.LoginListener {

    private LandingChooserContract.View view;
    private LandingChooserContract.Navigation navigation;
    private LoginService loginService;
    private DataModelSignup signupModel;

    public LandingChooserPresenter(LandingChooserContract.View entryView,
                                   LoginService loginService,
                                   LandingChooserContract.Navigation navigation,
                                   DataModelSignup signupModel) {

        this.view = entryView;
        this.navigation = navigation;
        this.loginService = loginService;
        this.signupModel = signupModel;
    }

    @Override
    public void start() {
        // The presenter is handed to the view again on every start, which the activity calls on
        // each resume.
        view.setPresenter(LandingChooserPresenter.this);
        view.showContent();
        setupView();
    }

    public void setupView() {
        view.setEmailButtonText(R.string.txt_btn_continue_with_email);
        view.setFBButtonText(R.string.txt_btn_continue_with_facebook);
        view.showButtons();
        view.enableButtons();

        // Both events are recorded on every start, so each resume counts as a new presentation.
        trackEvent("Temp_Landing_Presented");
        trackEvent("Core_Landing_Presented");
    }

    public void trackEvent(String eventName) {
        signupModel.trackEvent(eventName);
    }

    @Override
    public void onEmailClicked() {
        // The buttons stay disabled after leaving for email login until the next start re-enables
        // them on resume.
        navigation.openEmailLogin();
        view.disableEmailButton();
        view.disableButtons();
    }

    /**
     * No login is started here, because the Facebook helper attached to the button runs the actual
     * flow.
     */
    @Override
    public void onFacebookClicked() {
        trackEvent("Temp_Continue_With_Facebook");
        view.disableButtons();
        view.disableEmailButton();
        view.showFacebookLoading();
    }

    @Override
    public void onProfileLoaded(String token, String name, String email) {
        // The entry user is created as a Facebook type before its fields are filled.
        // loginWithFacebook reads the login data from that signup model.
        signupModel.createEntryUser(EntryUser.TYPE_FACEBOOK);
        signupModel.setFirstName(name);
        signupModel.setEmail(email);
        signupModel.setAccessToken(token);
        loginService.loginWithFacebook(LandingChooserPresenter.this);
        // The spinner is hidden as soon as the request is issued. onLoginResult hides it again
        // after a result of 3.
        view.hideFacebookLoading();
    }

    @Override
    public void onCancelled() {
        view.hideFacebookLoading();
        view.showButtons();
        view.enableButtons();
    }


    @Override
    public void onError() {
        view.showButtons();
        view.enableButtons();
        view.hideFacebookLoading();
    }

    @Override
    public void onLoginResult(int result, UserData userData) {
        // Facebook login completed
        if (result == 3) {
            // Any result other than 3 is ignored, leaving the buttons disabled.
            trackEvent("Temp_Login_Facebook_Completed");
            trackEvent("Core_Logged_In");
            // Status 4 is stored and then read back as the onboarding path for the main screen.
            // The user is cleared only after that read.
            signupModel.setSavedStatus(4);

            // Outside the onboarding flow the GPS screen opens next, and the signup model is not
            // cleared.
            if (!view.isOnboardingFlow()) {
                navigation.openGps();
            } else {
                navigation.openMainWithOnboarding(signupModel.getSavedStatus());
                signupModel.clearUser();
            }
            view.hideFacebookLoading();
        }
    }

    @Override
    public void onLoginError(String errorMessage) {
        // The error is shown and both buttons are restored so the user can try again.
        view.showError(errorMessage);
        view.showButtons();
        view.enableButtons();
        view.hideFacebookLoading();
    }

    @Override
    public void onLoginRequired() {
        // When login requires more from the user, the terms screen is opened.
        navigation.openTerms();
    }

    @Override
    public void onLogoutRequested() {
        // nothing
    }
}
