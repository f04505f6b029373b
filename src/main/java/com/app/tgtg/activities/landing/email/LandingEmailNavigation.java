/*
 * Navigator that opens the next login or signup screen from the given activity, using an explicit
 * intent with no extras.
 */
package com.app.tgtg.activities.landing.email;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.activities.login.emailPassword.LoginEmailPasswordActivity;
import com.app.tgtg.activities.login.facebook.LoginFacebookActivity;
import com.app.tgtg.activities.signup.name.SignupNameActivity;

public class LandingEmailNavigation implements LandingEmailContract.Navigator {
    private Activity activity;

    LandingEmailNavigation(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openEmailLogin() {
        Intent intent = new Intent(activity, LoginEmailPasswordActivity.class);
        // The current activity is not finished here, so it stays on the back stack beneath the new
        // screen.
        activity.startActivity(intent);
    }

    @Override
    public void openFacebookLogin() {
        Intent intent = new Intent(activity, LoginFacebookActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void openSignupName() {
        Intent intent = new Intent(activity, SignupNameActivity.class);
        activity.startActivity(intent);
    }
}
