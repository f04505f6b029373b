/*
 * Defines the three roles of the landing chooser screen. The presenter reacts to button clicks,
 * the view exposes display and button state, and navigation opens the follow-up screens.
 */
package com.app.tgtg.activities.landing.chooser;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;

public interface LandingChooserContract {

    interface Presenter extends BasePresenter {

        void onEmailClicked();

        void onFacebookClicked();
    }

    interface View extends BaseView<Presenter> {

        /**
         * The presenter uses this after a Facebook login to choose between openGps and
         * openMainWithOnboarding.
         */
        boolean isOnboardingFlow();

        void showContent();

        void enableButtons();

        void disableButtons();

        void showButtons();

        void showError(String message);

        void hideFacebookLoading();

        void disableEmailButton();

        void showFacebookLoading();

        void setEmailButtonText(int resourceId);

        void setFBButtonText(int resourceId);
    }

    interface Navigation {

        void openTerms();

        /**
         * The path value is passed to the main screen as the ONBOARDING_PATH extra.
         */
        void openMainWithOnboarding(int onBoardingPath);

        void openEmailLogin();

        void openGps();
    }
}
