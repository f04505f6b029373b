/*
 * Hosts the Facebook-or-password login screen. It inflates the layout, binds the custom view, and
 * wires a presenter to that view, to a navigator around this activity, to a new signup model and
 * to a login service. The Facebook helper receives the hidden Facebook button and the presenter as
 * its completion listener. Activity results are forwarded to the helper's callback manager. User
 * state lives in the EntryUserManager singleton and is saved to and restored from the instance
 * bundle.
 */
package com.app.tgtg.activities.login.facebook;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUserManager;
import com.app.tgtg.services.login.FacebookLoginHelper;
import com.app.tgtg.services.login.LoginService;
import com.app.tgtg.util.Util;

public class LoginFacebookActivity  extends ActivityBase {
    @BindView(R.id.loginFacebookView)
    LoginFacebookView loginFacebookView;
    private LoginFacebookContract.Presenter presenter;
    private FacebookLoginHelper facebookLoginHelper;
    private EntryUserManager userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_facebook_placeholder);
        // Binding must follow setContentView; until then loginFacebookView is null, and the
        // presenter and helper below would get null.
        ButterKnife.bind(this);

        userManager = EntryUserManager.getInstance();
        // Restores the singleton's state when the activity is recreated; on a first launch
        // savedInstanceState is null.
        userManager.restoreFromBundle(savedInstanceState);

        LoginFacebookContract.Navigator navigation = new LoginFacebookNavigation(this);
        LoginService service = new LoginService(this);
        presenter = new LoginFacebookPresenter(loginFacebookView, new DataModelSignup(), navigation, service);
        // The cast ties the helper to the concrete presenter, which implements
        // FacebookLoginHelper.CompleteListener, so onProfileLoaded there continues the login.
        facebookLoginHelper = new FacebookLoginHelper(loginFacebookView.btnRealFacebook, (LoginFacebookPresenter) presenter);

        applyInsetsPadding();
    }

    @Override
    protected void  onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the reset-password screen's request 200, reaches the Facebook
        // callback manager, which is how a Facebook login result gets back to the helper.
        facebookLoginHelper.getCallbackManager().onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start runs on every resume, setting the presenter on the view again and rebinding texts;
        // the view's onAttachedToWindow reads the presenter set there.
        presenter.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The user manager writes into the same bundle that super then fills with the view
        // hierarchy state.
        userManager.saveToBundle(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * The navigator calls this before leaving for the main screen.
     */
    public void dismissKeyboard() {
        Util.hideKeyboard(this);
    }
}
