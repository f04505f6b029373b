/*
 * Presenter for the email entry step. start() gives itself to the view and puts the view into its
 * email input state. submitEmail validates the address, locks the continue button, loops the logo
 * and queues a server check. When the check answers, the logo is allowed to end, and that end
 * either opens the next screen or shows a connection error.
 */
package com.app.tgtg.activities.landing.email;

import android.animation.Animator;
import android.os.Handler;
import android.text.InputType;

import com.app.tgtg.Base.BaseModel;
import com.app.tgtg.R;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EmailCheckResult;
import com.app.tgtg.model.EntryUser;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.Util;

import retrofit2.Response;

public class LandingEmailPresenter implements LandingEmailContract.Presenter {

    private LandingEmailContract.View view;
    private LandingEmailContract.Navigator navigator;
    private DataModelSignup signupModel;

    public LandingEmailPresenter(LandingEmailContract.View view, LandingEmailContract.Navigator navigator, DataModelSignup signupModel) {
        this.view = view;
        this.navigator = navigator;
        this.signupModel = signupModel;
    }

    public void showEmailInputState() {
        view.revealEmailField();
        view.setDescription(R.string.txt_description_email_check);
        // Text input with the email address variation; the view also turns off autofill for the
        // field.
        view.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    public boolean validateEmail(String txtEmail) {
        // txtEmail must not be null; an empty string is reported with the same message as a
        // malformed one.
        if (txtEmail.isEmpty() || Util.isInvalidEmail(txtEmail)) {
            view.showError(R.string.txt_err_valid_email);
            return false;
        }
        view.hideError();
        return true;
    }

    @Override
    public void submitEmail(String txtEmail) {
        if (!validateEmail(txtEmail)) return;

        // Disabling continue also blocks the keyboard Enter or Done path, which checks isClickable
        // before clicking.
        view.setContinueEnabled(false);
        view.startLogoLoop();

        signupModel.createEntryUser(EntryUser.TYPE_EMAIL);
        signupModel.setEmail(txtEmail);
        // The check is posted to the current thread's Handler, so it starts only after submitEmail
        // returns.
        new Handler().post(this::checkEmailExists);
    }

    private void checkEmailExists() {
        signupModel.checkEmail(new BaseModel.onEmailCheckResultListener() {

            @Override
            public void onResponse(Response<EmailCheckResult> response) {
                // A null or unsuccessful response is shown as a connection error.
                if (response != null && response.isSuccessful()) {
                    final EmailCheckResult result = response.body();

                    // Navigation waits for the logo animation to end instead of running as soon as
                    // the response arrives.
                    view.playLogoAnimation(new AnimatorListenerBuilder().setEndBehavior(animationEnd -> {
                        handleEmailCheck(result, animationEnd);
                    }));
                } else {
                    onError(null);
                }
            }

            private void handleEmailCheck(EmailCheckResult result, Animator animationEnd) {
                // An existing account with neither a password nor Facebook matches no branch, so
                // no screen opens in that case.
                if (result.exists) {
                    if (result.hasPassword) {
                        navigator.openEmailLogin();
                        trackEvent("Temp_Login_Password_Presented");

                    } else if (result.isFacebookUser) {
                        navigator.openFacebookLogin();
                    }
                } else {
                    navigator.openSignupName();
                }
                // The logo returns to its half-way frame 300 ms after navigating. Continue stays
                // disabled here, and revealEmailField, called from start(), enables it again when
                // the activity resumes.
                new Handler().postDelayed(() -> restoreLogo(), 300);
            }

            private void restoreLogo() {
                view.setLogoHalfProgress();
            }

            // t is never read, which is why onResponse can pass null for a failed response.
            @Override
            public void onError(Throwable t) {

                view.playLogoAnimation(new AnimatorListenerBuilder().setEndBehavior(animationEnd -> {
                    showConnectionError(animationEnd);
                }));
            }

            private void showConnectionError(Animator animationEnd) {
                view.showToast(R.string.txt_unable_to_connect_to_internet_please_try_again_later);
                // Re-enabling continue lets the user submit again.
                view.setContinueEnabled(true);
            }
        });
    }

    @Override
    public void startAnimations() {
        // Both delays count from the end of the view's intro: the logo idle starts at 200 ms, and
        // the hint and keyboard appear at 500 ms.
        Handler delayHandler = new Handler();
        delayHandler.postDelayed(this::showEmailField, 500);
        delayHandler.postDelayed(this::playLogoIdle,200);
    }

    private void showEmailField() {
        view.setHint(R.string.txt_email);
        view.focusInputField();
    }

    private void playLogoIdle() {
        view.playLogoIdle();
    }

    @Override
    public void trackEvent(String eventName) {
        signupModel.trackEvent(eventName);
    }

    @Override
    public void start() {
        view.setPresenter(this);
        showEmailInputState();
    }
}
