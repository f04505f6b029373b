/*
 * Contract for the email entry screen: the presenter drives the screen through View and chooses
 * the next screen through Navigator, and the view passes user input and animation progress back
 * through Presenter.
 */
package com.app.tgtg.activities.landing.email;

import android.animation.Animator;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;

public interface LandingEmailContract {

    interface View extends BaseView<Presenter> {

        void setDescription(int stringId);

        void showError(int stringId);

        void hideError();

        void setHint(int stringId);

        void showToast(int stringId);

        void setInputType(int inputType);

        void focusInputField();

        void setContinueEnabled(boolean enabled);

        /**
         * Takes a listener that runs when the logo animation ends; the presenter uses it to wait
         * before navigating or showing an error.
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

        void submitEmail(String email);

        void startAnimations();

        void trackEvent(String eventName);
    }
}
