package com.app.tgtg.activities.optin.newsletter;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.activities.user.main.MainActivity;

/**
 * Unlike GpsNavigation, neither method finishes this activity, so it stays on the back stack
 * behind the next screen.
 */
public class NewsletterNavigation implements NewsletterContract.Navigation {

    private final Activity activity;

    NewsletterNavigation(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openGps() {
        Intent intent = new Intent(this.activity, GpsActivity.class);
        this.activity.startActivity(intent);
    }

    @Override
    public void openMain(int onboardingStatus) {
        Intent intent = new Intent(this.activity, MainActivity.class);
        intent.putExtra("ONBOARDING_PATH", onboardingStatus);
        this.activity.startActivity(intent);
    }
}
