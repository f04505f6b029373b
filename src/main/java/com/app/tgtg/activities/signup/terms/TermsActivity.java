/*
 * Runs the terms step of signup. It binds the TermsView placeholder and builds the presenter from
 * navigation, a fresh DataModelSignup and a LoginService tied to this activity. The presenter
 * starts on every resume. The shared entry user is restored from the instance-state bundle and
 * saved back to it.
 */
package com.app.tgtg.activities.signup.terms;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUser;
import com.app.tgtg.model.EntryUserManager;
import com.app.tgtg.services.login.LoginService;
import com.facebook.login.LoginManager;

public class TermsActivity extends ActivityBase {

	@BindView(R.id.termsPlaceholder)
	TermsView               view;
	private EntryUserManager          userManager;
	private TermsContract.Presenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_placeholder);
		ButterKnife.bind(this);

		TermsNavigation navigation = new TermsNavigation(this);

		userManager = EntryUserManager.getInstance();
		// userManager is kept in a field because onBackPressed and onSaveInstanceState both use it
		// after creation.
		userManager.restoreFromBundle(savedInstanceState);

		presenter = new TermsPresenter(view, navigation, new DataModelSignup(), new LoginService(this));
		applyInsetsPadding();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// start sets the presenter on the view and reloads the country, terms and button state on
		// each resume.
		presenter.start();
	}


	@Override
	public void onBackPressed() {
		// Leaving a Facebook signup also ends the Facebook session
		if (userManager.getEntryUser().getSignupType() == EntryUser.TYPE_FACEBOOK) {
			LoginManager.getInstance().logOut();
		}
		// The logout happens before the default back handling finishes the activity.
		super.onBackPressed();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		userManager.saveToBundle(outState);
		super.onSaveInstanceState(outState);
	}
}
