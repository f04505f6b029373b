/*
 * Declares the three roles of the password step: Navigation for leaving it for the terms screen,
 * View for the UI actions the presenter drives, and Presenter for the calls the view makes back on
 * submit, on being shown, and when its intro fields animation finishes.
 */
package com.app.tgtg.activities.signup.createPassword;

import android.animation.Animator;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;

public class SignupPasswordContract {
    interface Navigation {
        void openTerms();
    }

    interface View extends BaseView<Presenter> {
        void showKeyboard();
        void disableContinue();
        void enableContinue();
        void resetViews();
        void setHint(int resId);
        void setInputType(int type);
        void setLogoHalfProgress();
        void playLogoIdle();
        void setDescription(int resId);
        void showFormattedDescription(int resId, String name);
        void setError(int resId);
        void hideError();
        void playLogoAnimation(Animator.AnimatorListener onEndCallback);
    }

    interface Presenter extends BasePresenter {
        void submitPassword(String password);
        void trackScreenShown();
        void onFieldsAnimationEnd();
    }
}
