/*
 * Turns navigator calls into launches from the held activity; each one leaves a different back
 * stack behind.
 */
package com.app.tgtg.activities.login.facebook;

import android.content.Intent;

import com.app.tgtg.activities.login.emailPassword.LoginEmailPasswordActivity;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.activities.user.main.MainActivity;

public class LoginFacebookNavigation implements LoginFacebookContract.Navigator {
    private LoginFacebookActivity activity;

    LoginFacebookNavigation(LoginFacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void openResetPassword() {
        Intent intent = new Intent(activity, LoginEmailPasswordActivity.class);
        intent.putExtra("NEWPASSWORD", true);
        // Request code 200 with NEWPASSWORD set to true; the result comes back through the
        // activity's onActivityResult.
        activity.startActivityForResult(intent, 200);
    }

    @Override
    public void openMain(int onBoardingPath) {
        activity.dismissKeyboard();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("ONBOARDING_PATH", onBoardingPath);
        activity.startActivity(intent);
        // finish removes this login screen, so going back from the main screen does not return
        // here.
        activity.finish();
    }

    @Override
    public void openGps() {
        Intent locationIntent = new Intent(activity, GpsActivity.class);
        activity.startActivity(locationIntent);
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity, so the GPS screen starts with none of them behind it.
        activity.finishAffinity();
    }
}
