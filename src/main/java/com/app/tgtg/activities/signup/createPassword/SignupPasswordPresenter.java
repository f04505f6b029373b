/*
 * Drives the password step between the view, the signup model and navigation. start hands the
 * presenter to the view, which logs the shown event, and then fills the description, hint and
 * input type. submitPassword validates the input, stores the password and plays the logo to its
 * end before terms opens. Follow-up steps are posted with Handler delays, so they run in order of
 * delay, not in the order they were posted.
 */
package com.app.tgtg.activities.signup.createPassword;

import android.animation.Animator;
import android.os.Handler;
import android.text.InputType;

import com.app.tgtg.R;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.util.AnimatorListenerBuilder;

public class SignupPasswordPresenter implements SignupPasswordContract.Presenter {
    private SignupPasswordContract.Navigation navigation;
    private SignupPasswordContract.View view;
    private DataModelSignup signup;

    public SignupPasswordPresenter(SignupPasswordContract.View view,
                                   SignupPasswordContract.Navigation navigation,
                                   DataModelSignup signup) {
        this.view = view;
        this.navigation = navigation;
        this.signup = signup;
    }

    public void showPasswordPrompt(){
        view.resetViews();

        String firstName = firstName(signup.getFirstName());

        // A first name over ten characters gets the generic text without the name: "Maximilianus"
        // (12) lands here, while "Anna" is formatted into the text.
        if (firstName.length() > 10) {
            view.setDescription(R.string.txt_description_password_long_name);
        } else {
            view.showFormattedDescription(R.string.txt_description_password_name, firstName);
        }

        view.setHint(R.string.txt_password);
        view.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);

        view.enableContinue();
    }

    public boolean isPasswordValid(String input){
        if (input.isEmpty()){
            view.setError(R.string.txt_error_password_empty);
            return false;
        } else if (input.length() < 4) {
            view.setError(R.string.txt_error_password_less_than_4);
            return false;
        }

        view.hideError();
        return true;
    }

    public String firstName(String fullName) {
        // Keeps the text before the first space: "Anna Maria Lee" gives "Anna", and a leading
        // space gives an empty name. Expects a non-null name.
        return fullName.split(" ", 2)[0];
    }

    @Override
    public void submitPassword(String input) {
        if (!isPasswordValid(input)) return;

        // Blocks repeat submits while the logo plays.
        view.disableContinue();

        signup.setPassword(input);

        view.playLogoAnimation(new AnimatorListenerBuilder()
                .setEndBehavior(this::onSignupAnimationEnd));
    }

    private void onSignupAnimationEnd(Animator animation) {
        navigation.openTerms();
        // After the terms screen opens, the logo is set back to its halfway idle point 300 ms
        // later.
        new Handler().postDelayed(this::resetLogo, 300);
    }

    private void resetLogo() {
        view.setLogoHalfProgress();
    }

    @Override
    public void onFieldsAnimationEnd() {
        // The idle logo starts at 200 ms, before the hint and keyboard at 500 ms.
        new Handler().postDelayed(this::prepareInput, 500);
        new Handler().postDelayed(this::playLogoIdle, 200);
    }

    private void prepareInput() {
        view.setHint(R.string.txt_password);
        view.showKeyboard();
    }

    private void playLogoIdle() {
        view.playLogoIdle();
    }

    @Override
    public void trackScreenShown() {
        signup.trackEvent("Temp_Signup_Email_Password_Presented");
    }

    @Override
    public void start() {
        view.setPresenter(this);
        showPasswordPrompt();
    }
}
