/*
 * Hosts the password step of signup: it binds the password view, builds its presenter with
 * navigation and a new signup data model, and pads for window insets. The shared user manager is
 * restored from and saved to the instance bundle, and each resume restarts the presenter,
 * rebuilding the prompt.
 */
package com.app.tgtg.activities.signup.createPassword;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUserManager;

public class SignupPasswordActivity extends ActivityBase {
    private SignupPasswordContract.Navigation navigation;

    @BindView(R.id.passwordView)
    SignupPasswordView passwordView;
    private SignupPasswordContract.Presenter presenter;
    private EntryUserManager userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_password_holder);
        ButterKnife.bind(this);
        navigation = new SignupPasswordNavigation(this);
        userManager = EntryUserManager.getInstance();
        // Runs before the presenter is built; the bundle is null on a first launch.
        userManager.restoreFromBundle(savedInstanceState);
        presenter = new SignupPasswordPresenter(passwordView, navigation, new DataModelSignup());
        applyInsetsPadding();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        userManager.saveToBundle(outState);
        super.onSaveInstanceState(outState);
    }
}
