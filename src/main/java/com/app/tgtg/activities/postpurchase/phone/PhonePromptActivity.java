/*
 * Hosts the post-purchase phone number prompt. It builds a PhonePromptView and wires it to a
 * PhonePromptPresenter; the navigation carries the RECEIPT_ID extra while the presenter itself
 * keeps the DESTINATIONS list. The presenter starts on each resume, EntryUserManager state is
 * saved and restored across recreation, and backing out re-enables the phone prompt for the
 * current user.
 */
package com.app.tgtg.activities.postpurchase.phone;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.EntryUserManager;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.LibFile;

public class PhonePromptActivity extends ActivityBase {

    PhonePromptView phonePromptView;

    private EntryUserManager entryUserManager;

    private PhonePromptContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        phonePromptView = new PhonePromptView(this);
        setContentView(phonePromptView);
        ButterKnife.bind(this);

        entryUserManager = EntryUserManager.getInstance();
        // savedInstanceState is null on a first launch and holds what onSaveInstanceState stored
        // when the activity is recreated.
        entryUserManager.restoreFromBundle(savedInstanceState);

        presenter = new PhonePromptPresenter(phonePromptView,
                new PhonePromptNavigation(
                        this,
                        getIntent().getStringExtra("RECEIPT_ID")
                ),
                getIntent().getStringArrayListExtra("DESTINATIONS"));

        applyInsetsPadding();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        entryUserManager.saveToBundle(outState);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        LibFile lf = LibFile.getInstance(this);
        // Leaving by back marks the phone prompt to be shown again; only PhonePromptNavigation
        // writes false.
        lf.setShowPhonePrompt(UserDataManager.getInstance().getUserData().getUserId(), true);
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);

    }
}
