/*
 * Hosts the email prompt screen. It sets the view as its content and builds the presenter from the
 * intent's RECEIPT_ID and DESTINATIONS extras. It starts the presenter on each resume, and saves
 * and restores the shared entry-user state when the activity is recreated.
 */
package com.app.tgtg.activities.postpurchase.email;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.EntryUserManager;

public class EmailPromptActivity extends ActivityBase {

	private EntryUserManager userManager;
	private EmailPromptContract.Presenter presenter;
	EmailPromptView emailView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		emailView = new EmailPromptView(this);
		setContentView(emailView);
		ButterKnife.bind(this);

		userManager = EntryUserManager.getInstance();
		userManager.restoreFromBundle(savedInstanceState);
		// The receipt id goes both to the navigation and to the presenter, which sends it with the
		// email.
		presenter =
				new EmailPromptPresenter(emailView, new EmailPromptNavigation(this, getIntent().getStringExtra("RECEIPT_ID")), getIntent().getStringExtra("RECEIPT_ID"),
						getIntent().getStringArrayListExtra("DESTINATIONS"));

		applyInsetsPadding();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		userManager.saveToBundle(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// start sets the texts and registers the presenter on the view, so the view has no
		// presenter before the first resume. Every later resume repeats both steps.
		presenter.start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the left-to-right slide, the reverse of the forward transition used when this
		// screen opened.
		overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
	}
}
