package com.app.tgtg.activities.optin.newsletter;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.activities.user.main.MainActivity;

/**
 * openGps keeps this activity on the back stack behind the GPS step; openMain, like
 * GpsNavigation, closes the onboarding screens so back from main does not return to them.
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
        this.activity.finishAffinity();
    }
}
