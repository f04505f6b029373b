/*
 * Extends the opt-in contract with a permission request on the view, permission results and back
 * handling on the presenter, and two exits to main.
 */
package com.app.tgtg.activities.optin.gps;

import com.app.tgtg.activities.optin.OptInContract;

interface GpsContract {

    interface View extends OptInContract.View {

        void requestLocationPermission();
    }

    interface Presenter extends OptInContract.Presenter {
        void onPermissionGranted();

        void onPermissionDenied();

        void onBackPressed();
    }

    interface Navigation {
        void openMain(int onboardingPath);

        void openMap(int onboardingPath);
    }
}
