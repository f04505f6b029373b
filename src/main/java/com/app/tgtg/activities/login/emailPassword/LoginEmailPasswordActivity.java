/*
 * Hosts the email-and-password login screen: onCreate inflates the layout, binds the view,
 * restores the shared user manager from the saved state, and wires a presenter to the bound view,
 * a navigation helper and a login service. The presenter is started on every resume. The user
 * manager is written back into the bundle before the state is saved, so a recreated activity gets
 * the same user data.
 */
package com.app.tgtg.activities.login.emailPassword;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUserManager;
import com.app.tgtg.services.login.LoginService;

public class LoginEmailPasswordActivity extends ActivityBase {

    @BindView(R.id.loginPlaceholder)
    LoginEmailPasswordView loginPlaceholder;

    private LoginEmailPasswordContract.Presenter presenter;
    private EntryUserManager userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_placeholder);
        ButterKnife.bind(this);

        userManager = EntryUserManager.getInstance();
        userManager.restoreFromBundle(savedInstanceState);

        LoginEmailPasswordNavigation navigation = new LoginEmailPasswordNavigation(this);
        LoginService loginService = new LoginService(this);
        presenter = new LoginEmailPasswordPresenter(loginPlaceholder, new DataModelSignup(), navigation, loginService);
        // Only the presence of the extra is checked here; its boolean value is passed on to the
        // presenter.
        if (getIntent().hasExtra("NEWPASSWORD")) {
            presenter.showNewPasswordMessage(getIntent().getBooleanExtra("NEWPASSWORD", false));
        }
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
        // The reverse slide transition is applied after the default back handling has finished
        // this activity.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        userManager.saveToBundle(outState);
        super.onSaveInstanceState(outState);
    }
}
