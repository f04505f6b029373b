/*
 * Hosts the push-notification opt-in prompt after a purchase, reusing OptInView with
 * PushPromptPresenter and a PushPromptNavigation built from the intent's receipt id and
 * destinations. The navigation is kept as a field so onResume can skip the prompt: whenever
 * notifications are already enabled, it completes straight away. Backing out marks the push prompt
 * to be shown again for the current user.
 */
package com.app.tgtg.activities.postpurchase.push;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.optin.OptInContract;
import com.app.tgtg.activities.optin.OptInView;
import com.app.tgtg.model.SystemDataManager;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.LibFile;

public class PushPromptActivity extends ActivityBase {

    OptInView optInView;
    private OptInContract.Presenter presenter;
    private PushPromptContract.Navigation navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        optInView = new OptInView(this);
        setContentView(optInView);
        ButterKnife.bind(this);

        navigation = new PushPromptNavigation(
                this,
                getIntent().getStringExtra("RECEIPT_ID"),
                getIntent().getStringArrayListExtra("DESTINATIONS")
        );
        presenter = new PushPromptPresenter(optInView, navigation);

        applyInsetsPadding();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();

        // Checked on every resume, so if notifications are found enabled on a later return to this
        // screen, the step completes instead of asking again.
        if (SystemDataManager.getInstance(this).areNotificationsEnabled()) {
            navigation.onComplete(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LibFile.getInstance(this).setShowPushPrompt(UserDataManager.getInstance().getUserData().getUserId(),true );
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }
}
