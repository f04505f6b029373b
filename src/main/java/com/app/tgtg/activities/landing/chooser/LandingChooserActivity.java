/*
 * Hosts the landing chooser screen and wires its presenter to the bound view, a LoginService,
 * screen navigation and a new signup model. The Facebook helper is attached to the view's Facebook
 * button and reports to the presenter. Activity results are forwarded to the helper so the
 * Facebook flow can finish. Entry user state goes through EntryUserManager's bundle methods across
 * recreation, and presenter.start runs on every resume.
 */
package com.app.tgtg.activities.landing.chooser;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUserManager;
import com.app.tgtg.services.login.FacebookLoginHelper;
import com.app.tgtg.services.login.LoginService;
import com.app.tgtg.util.Util;

public class LandingChooserActivity extends ActivityBase {

    private LandingChooserContract.Presenter presenter;
    private FacebookLoginHelper facebookLoginHelper;
    private EntryUserManager entryUserManager;
    private boolean isUnauthorized = false;
    @BindView(R.id.landingChooser)
    LandingChooserView landingChooser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.landing_chooser);
        ButterKnife.bind(this);
        // When the "unauthorized" extra is set to true, a token-expired snackbar is shown once the
        // window attaches.
        if (getIntent().hasExtra("unauthorized")) {
            isUnauthorized = getIntent().getBooleanExtra("unauthorized", false);
        }
        LandingChooserNavigation navigation = new LandingChooserNavigation(this);

        entryUserManager = EntryUserManager.getInstance();
        // State is restored before the presenter is built. It pairs with saveToBundle in
        // onSaveInstanceState.
        entryUserManager.restoreFromBundle(savedInstanceState);

        LoginService loginService = new LoginService(this);

        presenter = new LandingChooserPresenter(landingChooser, loginService, navigation, new DataModelSignup());

        // The presenter is cast to its concrete class because the helper needs its Facebook
        // CompleteListener side, which the contract interface does not include.
        facebookLoginHelper = new FacebookLoginHelper(landingChooser.btnFacebookLogin, (LandingChooserPresenter) presenter);
        applyInsetsPadding();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to the Facebook callback manager lets the Facebook login result reach the
        // presenter through the helper.
        facebookLoginHelper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start runs on each resume, so button state is reset and the landing events are tracked
        // again every time the screen returns.
        presenter.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The entry user is written into outState before the superclass saves the rest.
        entryUserManager.saveToBundle(outState);
        super.onSaveInstanceState(outState);
    }

    public void hideKeyboard() {
        Util.hideKeyboard(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The snackbar is tied to window attachment, so it shows each time this activity's window
        // is attached while the flag is set.
        if (isUnauthorized) {
            new SnackbarBuilder(this)
                    .setMessage(R.string.txt_error_token_expired)
                    .show();
        }
    }
}
