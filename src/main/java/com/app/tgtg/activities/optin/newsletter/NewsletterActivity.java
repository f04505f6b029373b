/*
 * Hosts the newsletter opt-in screen in the same way as the GPS step. It uses a NewsletterView as
 * content and a presenter with navigation and signup data, and it restores signup state on
 * creation and saves it with the instance state. Back presses go to the presenter instead of
 * closing the activity.
 */
package com.app.tgtg.activities.optin.newsletter;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUserManager;

public class NewsletterActivity extends ActivityBase {


    private EntryUserManager userManager;
    private NewsletterContract.Presenter presenter;
    NewsletterView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new NewsletterView(this);
        setContentView(view);

        ButterKnife.bind(this);
        userManager = EntryUserManager.getInstance();
        userManager.restoreFromBundle(savedInstanceState);
        presenter = new NewsletterPresenter(view, new NewsletterNavigation(this),
            new DataModelSignup());

        applyInsetsPadding();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on each resume, which re-registers the presenter and resets the screen texts.
        presenter.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save the current data for instance bundle
        userManager.saveToBundle(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        presenter.onBackPressed();
    }
}
