/*
 * Moves on to the password step by starting SignupPasswordActivity from the held activity. The
 * name activity is not finished here, so back returns to it.
 */
package com.app.tgtg.activities.signup.name;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.activities.signup.createPassword.SignupPasswordActivity;

public class SignupNameNavigation implements SignupNameContract.Navigation {

	private Activity activity;

	public SignupNameNavigation(Activity activity) {

		this.activity = activity;
	}

	@Override
	public void openPassword() {
		Intent intent = new Intent(activity, SignupPasswordActivity.class);
		activity.startActivity(intent);
	}
}
