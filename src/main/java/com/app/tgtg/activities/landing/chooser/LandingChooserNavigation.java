/*
 * Opens the screens that follow the landing chooser. The email and terms screens are started on
 * top of the landing chooser. The main and GPS screens finish the whole task affinity, so Back
 * cannot return to the landing flow.
 */
package com.app.tgtg.activities.landing.chooser;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.activities.landing.email.LandingEmailActivity;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.activities.signup.terms.TermsActivity;
import com.app.tgtg.activities.user.main.MainActivity;

public class LandingChooserNavigation implements LandingChooserContract.Navigation {

    private LandingChooserActivity activity;

    LandingChooserNavigation(Activity activity) {
        // The cast means only a LandingChooserActivity may be passed. Any other Activity throws
        // ClassCastException here.
        this.activity = (LandingChooserActivity) activity;
    }

    @Override
    public void openEmailLogin() {
        Intent intent = new Intent(activity, LandingEmailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void openTerms() {
        Intent intent = new Intent(activity, TermsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void openMainWithOnboarding(int onboardingPath) {
        // The keyboard is hidden before the activity is left.
        activity.hideKeyboard();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("ONBOARDING_PATH", onboardingPath);
        // NEW_TASK with CLEAR_TASK starts the main screen in a fresh task, and finishAffinity also
        // closes the remaining landing activities.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finishAffinity();
    }

    @Override
    public void openGps() {
        Intent intent = new Intent(activity, GpsActivity.class);
        activity.startActivity(intent);
        // Unlike openMainWithOnboarding, no clear-task flags are set. Only finishAffinity removes
        // the landing activities.
        activity.finishAffinity();
    }
}
