/*
 * Turns each navigation request from the welcome presenter into an explicit intent for the
 * newsletter opt-in, GPS opt-in or main screen, started from the activity given at construction.
 * None of the three methods sets intent flags or finishes the welcome activity.
 */
package com.app.tgtg.activities.welcome;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.activities.optin.newsletter.NewsletterActivity;
import com.app.tgtg.activities.user.main.MainActivity;

public class WelcomeNavigation implements WelcomeContract.Navigation {

    private Activity activity;

    WelcomeNavigation(Activity activity) {
        this.activity = activity;
    }

    @Override public void openNewsletter() {
        Intent intent = new Intent(activity, NewsletterActivity.class);
        activity.startActivity(intent);
    }

    @Override public void openGps() {
        Intent intent = new Intent(activity, GpsActivity.class);
        activity.startActivity(intent);
    }

    @Override public void openMain() {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }
}
