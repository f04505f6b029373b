/*
 * Holds the login screen's logic. It records the chosen signup path in the signup model and asks
 * for a password reset. When the Facebook helper reports a profile, it copies the profile into the
 * model and starts a Facebook login through the login service. The service answers through
 * LoginListener, and a result with method 3 leads to the GPS opt-in or to the main screen.
 */
package com.app.tgtg.activities.login.facebook;

import com.app.tgtg.Base.BaseModel;
import com.app.tgtg.R;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUser;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.services.login.FacebookLoginHelper;
import com.app.tgtg.services.login.LoginService;
import com.app.tgtg.util.Util;

import retrofit2.Response;

public class LoginFacebookPresenter implements LoginFacebookContract.Presenter, FacebookLoginHelper.CompleteListener, LoginService.LoginListener {
    private LoginFacebookContract.View view;
    private LoginFacebookContract.Navigator navigator;
    private DataModelSignup signupModel;
    private LoginService loginService;

    public LoginFacebookPresenter(LoginFacebookContract.View view, DataModelSignup signupModel, LoginFacebookContract.Navigator navigator, LoginService loginService) {
        this.view = view;
        this.signupModel = signupModel;
        this.navigator = navigator;
        this.loginService = loginService;
    }

    /**
     * Each setter receives a resource id; the view resolves it, and setOrText wraps it in dashes.
     */
    public void bindTexts() {
        view.setDescription(R.string.txt_facebook_email_on_login);
        view.setResetPwText(R.string.txt_create_password);
        view.setFacebookBtnText(R.string.txt_btn_continue_with_facebook);
        view.setOrText(R.string.txt_or);
    }

    @Override
    public void onFacebookClicked() {
        signupModel.setSignupType(EntryUser.TYPE_FACEBOOK);
        // Saved status 4 marks the Facebook path; openMain later receives this value as the
        // onboarding path.
        signupModel.setSavedStatus(4);
    }

    @Override
    public void onCreatePasswordClicked() {
        // Status 3 is set before the request, so it holds whether the request succeeds or fails.
        signupModel.setSavedStatus(3);

        // The response is not inspected: anything delivered to onResponse opens the reset screen,
        // and only onError shows the busy-servers message.
        signupModel.requestPasswordReset(Util.getCurrentDateTime(), new BaseModel.onPostResultListener() {
            @Override
            public void onResponse(Response<PostResult> response) {
                navigator.openResetPassword();
            }

            @Override
            public void onError(Throwable t) {
                view.showMessage(R.string.txt_error_servers_are_busy);
            }
        });
    }

    @Override
    public void start() {
        view.setPresenter(this);
        bindTexts();
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onProfileLoaded(String accessToken, String name, String email) {
        signupModel.setFirstName(name);
        signupModel.setEmail(email);
        signupModel.setAccessToken(accessToken);

        // The model is filled before the login starts; the outcome returns through onLoginResult
        // or onLoginError.
        loginService.loginWithFacebook(this);
    }

    @Override
    public void onError() {
        view.showMessage(R.string.txt_error_servers_are_busy);
    }

    @Override
    public void onLoginResult(int method, UserData user) {
        // Only method 3 navigates. Any other method leaves the user here with no message from this
        // method.
        if(method == 3) {
            // Example: after a Facebook click, saved status is 4, so with fine location granted
            // openMain(4) runs; without it the GPS screen opens and the status is not passed on.
            if (!view.hasLocationPermission())
                navigator.openGps();
            else
                navigator.openMain(signupModel.getSavedStatus());
        }
    }

    @Override
    public void onLoginError(String msg) {
        view.showMessage(msg);
    }

    /**
     * This and onLogoutRequested are no-ops on this screen.
     */
    @Override
    public void onLoginRequired() {
    }

    @Override
    public void onLogoutRequested() {
    }

    @Override
    public void trackEvent(String eventName) {
        // Tracking is delegated to the signup model; the view calls this when it is attached.
        signupModel.trackEvent(eventName);
    }
}
