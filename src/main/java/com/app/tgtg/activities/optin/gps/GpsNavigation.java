/*
 * Leaves the GPS step for the main activity, passing the onboarding value as an extra; openMap
 * adds a destination extra asking for the map.
 */
package com.app.tgtg.activities.optin.gps;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.activities.user.main.MainActivity;

public class GpsNavigation implements GpsContract.Navigation {

    private final Activity activity;

    GpsNavigation(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openMain(int onboardingStatus) {
        Intent intent = new Intent(this.activity, MainActivity.class);
        intent.putExtra("ONBOARDING_PATH", onboardingStatus);
        this.activity.startActivity(intent);
        // finishAffinity also finishes the onboarding activities under this one in the task.
        this.activity.finishAffinity();
    }

    @Override
    public void openMap(int onboardingStatus) {
        Intent mainActivityIntent = new Intent(this.activity, MainActivity.class);
        mainActivityIntent.putExtra("ONBOARDING_PATH", onboardingStatus);
        mainActivityIntent.putExtra("DESTINATION", "GOTO_MAP");
        this.activity.startActivity(mainActivityIntent);
        this.activity.finishAffinity();
    }
}
