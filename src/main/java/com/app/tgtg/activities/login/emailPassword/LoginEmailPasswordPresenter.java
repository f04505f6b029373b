/*
 * Drives the password step of login: it prepares the input field and welcome text, checks and
 * stores the typed password, and asks the login service to log in with this object as listener.
 * Success records tracking events and a saved status, then chooses the GPS screen, the store admin
 * page or the main screen; failure shows an error and re-enables Continue. It also requests a
 * password reset through the data model and schedules the delayed hint and logo animations the
 * view asks for.
 */
package com.app.tgtg.activities.login.emailPassword;

import android.os.Handler;
import android.text.InputType;

import com.app.tgtg.Base.BaseModel;
import com.app.tgtg.R;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.services.login.LoginService;
import com.app.tgtg.util.Util;

import retrofit2.Response;

public class LoginEmailPasswordPresenter implements LoginEmailPasswordContract.Presenter, LoginService.LoginListener {

    private LoginEmailPasswordContract.View view;
    private DataModelSignup dataModel;
    private LoginEmailPasswordContract.Navigator navigator;
    private LoginService loginService;

    public LoginEmailPasswordPresenter(LoginEmailPasswordContract.View view, DataModelSignup dataModel, LoginEmailPasswordContract.Navigator navigator, LoginService loginService) {
        this.view = view;
        this.loginService = loginService;
        this.dataModel = dataModel;
        this.navigator = navigator;
    }

    @Override
    public void start() {
        view.setPresenter(this);
        showInitialState();
    }

    public void showInitialState() {
        // Combines the text class with the password variation and no suggestions, so typed
        // characters are masked.
        view.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        view.setBtnResetPwText(R.string.txt_forgot_password);
        // The email from the data model fills the welcome-back string's format.
        view.setFormattedDescription(R.string.txt_welcome_back, dataModel.getEmail());
    }

    @Override
    public void submitPassword(String password) {
        if (!isValidPassword(password)) {
            view.setError(R.string.txt_wrong_password);
            return;
        }

        view.hideError();
        dataModel.setPassword(password);
        // Continue is re-enabled only in onLoginError, so it cannot start another login while one
        // is pending.
        view.disableContinue();
        loginWithCredentials();
    }

    public void loginWithCredentials() {
        loginService.loginWithCredentials(this);
    }

    @Override
    public void requestPasswordReset() {
        dataModel.requestPasswordReset(Util.getCurrentDateTime(), new BaseModel.onPostResultListener() {
            @Override
            public void onResponse(Response<PostResult> response) {
                view.showInfo(R.string.txt_reset_password_mail_sent);
                view.clearTextField();
            }

            @Override
            public void onError(Throwable t) {
                view.showToast(R.string.txt_unable_to_connect_to_internet_please_try_again_later);
            }
        });
    }

    public boolean isValidPassword(String password) {
        // Only null and empty count as invalid; the view trims before calling, so a password of
        // only spaces arrives empty and is rejected.
        return password != null && !password.isEmpty();
    }

    @Override
    public void onLoginResult(int method, UserData userData) {
        dataModel.trackEvent("Temp_Login_Email_Completed");
        dataModel.trackEvent("Core_Logged_In");
        // The 3 stored here is what navigateToMain later receives back from getSavedStatus.
        dataModel.setSavedStatus(3);

        // Location permission is checked first, so a store account without it still goes to the
        // GPS screen; only the main-screen route clears the user afterwards.
        if (!view.hasLocationPermission()) {
            navigator.navigateToGps();
        } else if (userData.isStoreAccount()) {
            navigator.openStoreUrl(userData.getStoreAdminUrl());
        } else {
            navigator.navigateToMain(dataModel.getSavedStatus());
            dataModel.clearUser();
        }
    }

    @Override
    public void onLoginError(String message) {
        view.setError(R.string.txt_wrong_password);
        view.enableContinue();
    }

    @Override
    public void startAnimations() {
        // Both callbacks run on the calling thread's Looper; the logo starts after 200 ms, the
        // hint and field focus after 500 ms.
        Handler handler = new Handler();
        handler.postDelayed(() -> showPasswordHint(), 500);
        handler.postDelayed(() -> startLogoAnimation(), 200);
    }

    private void showPasswordHint() {
        view.setHint(R.string.txt_password);
        view.focusTextField();
    }

    private void startLogoAnimation() {
        view.playLogoAnimation();
    }

    @Override
    public void showNewPasswordMessage(boolean show) {
        view.showInfo(R.string.txt_reset_password_mail_sent);
    }

    @Override
    public void onLoginRequired() {
        // Nothing to do here
    }

    @Override
    public void onLogoutRequested() {
        // Nothing to do here
    }
}
