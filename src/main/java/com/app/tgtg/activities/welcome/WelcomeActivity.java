/*
 * Hosts the welcome screen. onCreate binds welcomeView and builds a WelcomePresenter around it,
 * with a WelcomeNavigation that starts activities from this one. The presenter is started on every
 * onResume, so the texts and the video are set up again each time the screen returns.
 */
package com.app.tgtg.activities.welcome;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.AppSettingsManager;

public class WelcomeActivity extends ActivityBase {

    @BindView(R.id.welcomeView) WelcomeView welcomeView;

    private WelcomeContract.Presenter presenter;
    private WelcomeContract.Navigation navigation;
    private AppSettingsManager settingsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome_placeholder);
        // The binding fills welcomeView, so it has to happen before the presenter is built with
        // that view below.
        ButterKnife.bind(this);

        navigation = new WelcomeNavigation(this);
        settingsManager = AppSettingsManager.getInstance();

        // The view gets this presenter only later, through setPresenter inside start().
        presenter = new WelcomePresenter(welcomeView, navigation);

        applyInsetsPadding();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The video stops while the screen is away; start() sets it up again on resume.
        welcomeView.releasePlayer();
    }

    @Override
    public void onBackPressed() {
        // don't allow to go back
    }

}
