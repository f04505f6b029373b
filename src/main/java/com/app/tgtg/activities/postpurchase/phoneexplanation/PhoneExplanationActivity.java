/*
 * Hosts the phone-number opt-in prompt shown after a purchase. It builds the shared OptInView and
 * wires it to PhoneExplanationPresenter and to a navigation that carries the receipt id and
 * remaining destinations from the launching intent. The presenter is then started on each resume.
 * Backing out marks the phone prompt to be shown again for the current user.
 */
package com.app.tgtg.activities.postpurchase.phoneexplanation;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.optin.OptInContract;
import com.app.tgtg.activities.optin.OptInView;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.LibFile;

public class PhoneExplanationActivity extends ActivityBase {

    private OptInContract.Presenter presenter;
    OptInView optInView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        optInView = new OptInView(this);
        setContentView(optInView);

        ButterKnife.bind(this);
        presenter = new PhoneExplanationPresenter(optInView, new PhoneExplanationNavigation(
                this,
                getIntent().getStringExtra("RECEIPT_ID"),
                getIntent().getStringArrayListExtra("DESTINATIONS")
        ));

        applyInsetsPadding();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // presenter.start() runs on every resume, not only once after creation, so returning to
        // this screen starts the presenter again.
        presenter.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stores true for the current user, the opposite of what a declined prompt stores in
        // PhoneExplanationNavigation.proceed.
        LibFile.getInstance(this).setShowPhonePrompt(UserDataManager.getInstance().getUserData().getUserId(), true);
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }
}
