/*
 * Adds a location-permission query to the opt-in view, back handling to the presenter, and exits
 * to the GPS step or main.
 */
package com.app.tgtg.activities.optin.newsletter;

import com.app.tgtg.activities.optin.OptInContract;

interface NewsletterContract {

    interface View extends OptInContract.View {
        boolean lacksLocationPermission();
    }

    interface Presenter extends OptInContract.Presenter {

        void onBackPressed();
    }

    interface Navigation {
        void openGps();

        void openMain(int onboardingStatus);
    }
}
