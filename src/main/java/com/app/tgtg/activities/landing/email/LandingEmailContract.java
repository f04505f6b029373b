package com.app.tgtg.activities.landing.email;

import android.animation.Animator;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;

/**
 * Contract for the email landing step. The view shows state and animations, the navigator opens
 * the next screen, and the presenter validates input and checks the email.
 */
public interface LandingEmailContract {

    interface View extends BaseView<Presenter> {

        void setDescription(int txt_description_email_signup);

        void showError(int err_valid_email);

        void hideError();

        void setHint(int txt_email);

        void showToast(int txt_unable_to_connect_to_internet_please_try_again_later);

        void setInputType(int InputType);

        void focusInputField();

        void setContinueEnabled(boolean b);

        /**
         * The presenter continues from the end callback of the passed listener.
         */
        void playLogoAnimation(Animator.AnimatorListener listener);

        void revealEmailField();

        void setLogoHalfProgress();

        void playLogoIdle();

        void startLogoLoop();
    }

    interface Navigator {

        void openEmailLogin();

        void openFacebookLogin();

        void openSignupName();
    }

    interface Presenter extends BasePresenter {

        void submitEmail(String string);

        void startAnimations();

        void trackEvent(String eventName);
    }
}
