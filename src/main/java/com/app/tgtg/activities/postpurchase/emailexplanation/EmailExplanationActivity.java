/*
 * Hosts the e-mail receipt opt-in screen. It shows an OptInView and wires it to
 * EmailExplanationPresenter, whose EmailExplanationNavigation is built from the RECEIPT_ID and
 * DESTINATIONS intent extras. The presenter starts on every resume, and backing out marks the
 * newsletter prompt to be shown again for the current user.
 */
package com.app.tgtg.activities.postpurchase.emailexplanation;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.optin.OptInContract;
import com.app.tgtg.activities.optin.OptInView;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.LibFile;

public class EmailExplanationActivity extends ActivityBase {

    OptInView optInView;

    private OptInContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        optInView = new OptInView(this);
        setContentView(optInView);
        ButterKnife.bind(this);

        // The DESTINATIONS list from the intent is handed to the navigation as is, which later
        // removes entries from it and copies it onward.
        presenter = new EmailExplanationPresenter(optInView,
                new EmailExplanationNavigation(
                        this,
                        getIntent().getStringExtra("RECEIPT_ID"),
                        getIntent().getStringArrayListExtra("DESTINATIONS")
                ));

        applyInsetsPadding();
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
        // Runs after super.onBackPressed(); writing true keeps the newsletter prompt pending for
        // this user, where a dismissing navigation writes false.
        lf.setShowNewsletterPrompt(UserDataManager.getInstance().getUserData().getUserId(), true);
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }
}
