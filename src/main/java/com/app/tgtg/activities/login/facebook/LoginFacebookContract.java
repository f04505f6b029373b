/*
 * Declares the three roles of the Facebook login screen: the view the presenter drives with
 * resource ids and messages, the navigator that leaves the screen, and the presenter that the view
 * calls on clicks.
 */
package com.app.tgtg.activities.login.facebook;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;

public interface LoginFacebookContract {

    interface View extends BaseView<Presenter> {
        void showMessage(int message);
        void showMessage(String message);
        void setDescription(int resourceId);
        void setResetPwText(int resourceId);
        void setFacebookBtnText(int resourceId);
        void setOrText(int resourceId);
        /**
         * The presenter uses this after a login to choose between the GPS screen and the main
         * screen.
         */
        boolean hasLocationPermission();
    }

    interface Navigator {
        void openResetPassword();
        /**
         * onboardingPath becomes an intent extra; the presenter passes the signup model's saved
         * status.
         */
        void openMain(int onboardingPath);
        void openGps();
    }

    interface Presenter extends BasePresenter {
        void trackEvent(String eventName);
        void onCreatePasswordClicked();
        void onFacebookClicked();
    }
}
