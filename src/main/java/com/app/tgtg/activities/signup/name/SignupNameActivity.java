/*
 * Runs the name step of signup. It binds the SignupNameView placeholder and builds the presenter
 * from navigation, a fresh DataModelSignup and the shared EntryUserManager. The presenter starts
 * on every resume. The entry user is restored from the instance-state bundle and saved back to it,
 * so the email survives recreation.
 */
package com.app.tgtg.activities.signup.name;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUserManager;

public class SignupNameActivity extends ActivityBase {

	@BindView(R.id.signup_name)
	SignupNameView       signupName;
	private EntryUserManager          userManager;
	private SignupNameContract.Presenter presenter;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.signup_name_placeholder);
		ButterKnife.bind(this);
		SignupNameNavigation navigation = new SignupNameNavigation(this);

		userManager = EntryUserManager.getInstance();
		// Restores the entry user before onResume runs start, which reads the user's email to fill
		// the description.
		userManager.restoreFromBundle(savedInstance);
		presenter = new SignupNamePresenter(signupName, navigation, new DataModelSignup(), userManager);
		applyInsetsPadding();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The presenter starts on each resume, so the view is reset and refilled every time the
		// screen comes back, for example on return from the password step.
		presenter.start();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		userManager.saveToBundle(outState);
		super.onSaveInstanceState(outState);
	}
}
