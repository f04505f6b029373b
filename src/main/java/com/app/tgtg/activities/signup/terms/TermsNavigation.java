/*
 * Opens the welcome screen with the saved signup status in the ONBOARDING_PATH extra, then closes
 * this activity and those below it that share its affinity, so back does not return into signup.
 */
package com.app.tgtg.activities.signup.terms;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.activities.welcome.WelcomeActivity;

public class TermsNavigation implements TermsContract.Navigation {

	private Activity activity;

	public TermsNavigation(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void openWelcome(int savedStatus) {
		Intent intent = new Intent(activity, WelcomeActivity.class);
		intent.putExtra("ONBOARDING_PATH", savedStatus);
		activity.startActivity(intent);
		// Called after startActivity, so the welcome screen is already launched when the signup
		// activities close.
		activity.finishAffinity();
	}

}
