/*
 * Activity that hosts the email entry step: it inflates the layout, wires the LandingEmailView
 * from it to a new presenter with navigation and a signup model, and carries the shared
 * EntryUserManager state across recreation through the saved-instance bundle.
 */
package com.app.tgtg.activities.landing.email;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUserManager;

public class LandingEmailActivity extends ActivityBase {

    @BindView(R.id.landingEmail)
    LandingEmailView landingEmail;
    private LandingEmailContract.Presenter presenter;
    private EntryUserManager userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.landing_email);

        ButterKnife.bind(this);
        LandingEmailNavigation navigator = new LandingEmailNavigation(this);

        userManager = EntryUserManager.getInstance();
        userManager.restoreFromBundle(savedInstanceState);
        presenter = new LandingEmailPresenter(landingEmail, navigator, new DataModelSignup());

        applyInsetsPadding();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        userManager.saveToBundle(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start() hands the presenter to the view, which calls it from onAttachedToWindow and its
        // input handlers.
        presenter.start();
    }
}
