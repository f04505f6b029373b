/*
 * Declares the three roles of the password login screen. The presenter receives user actions from
 * the view, drives the view through its display methods, and hands screen changes to the
 * navigator. Resource ids, not strings, pass from the presenter to the view, so the view resolves
 * all text itself.
 */
package com.app.tgtg.activities.login.emailPassword;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;

public interface LoginEmailPasswordContract {

    interface Presenter extends BasePresenter {

        void submitPassword(String password);

        void requestPasswordReset();

        void startAnimations();

        void showNewPasswordMessage(boolean show);
    }

    interface Navigator {
        /**
         * The onboardingPath value is the one the presenter reads back from its data model after
         * login.
         */
        void navigateToMain(int onboardingPath);

        void navigateToGps();

        void openStoreUrl(String storeAdminUrl);
    }

    interface View extends BaseView<Presenter> {

        void disableContinue();

        void enableContinue();

        void setInputType(int inputType);

        void setBtnResetPwText(int resId);

        void setError(int resId);

        void hideError();

        void setHint(int resId);

        void focusTextField();

        void setFormattedDescription(int resId, String name);

        void clearTextField();

        void playLogoAnimation();

        void showInfo(int resId);

        boolean hasLocationPermission();

        void showToast(int resId);
    }
}
