/*
 * Drives the backend account flows: restoring a stored session, email/password and Facebook login,
 * and email and Facebook sign-up. Each request is enqueued with Retrofit, and its callback reports
 * to a LoginListener or SignupListener after the starting method has returned. Credentials come
 * from the shared EntryUserManager, while device ids and the push token come from LibFile. A body
 * status of 401 clears the local session and asks the listener to log out. Status 1 is the success
 * case, which stores the user through saveUserSession and tracks a registered-user heartbeat
 * event.
 */
package com.app.tgtg.services.login;

import android.content.Context;
import android.util.Log;

import com.app.tgtg.R;
import com.app.tgtg.analytics.LeanplumManager;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.EntryUserManager;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.TokenResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.LibFile;
import com.app.tgtg.util.Util;
import com.crashlytics.android.Crashlytics;
import com.facebook.login.LoginManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginService {

    /**
     * Used only to look up localized error strings for listener messages.
     */
    private Context context;
    private LibFile libFile;
    private EntryUserManager entryUserManager;

    public LoginService(Context context) {
        this.context = context;
        this.libFile = LibFile.getInstance(context);
        this.entryUserManager = EntryUserManager.getInstance();
    }

    /**
     * Restores the stored user. The session is saved again first, then the listener gets method 4,
     * either at once or after a token refresh attempt. The push token is registered regardless of
     * which branch runs.
     */
    public void login(LoginListener listener) {
        UserData userData = UserDataManager.getInstance().getUserData();

        // Runs before either branch so the Crashlytics and Leanplum identity is set even while a
        // refresh is still pending.
        saveUserSession(userData);
        // A refresh is attempted when either token is null or empty; when both are present, the
        // stored tokens are used as they are.
        if (Util.isNullOrEmpty(userData.getAccessToken()) || Util.isNullOrEmpty(userData.getRefreshToken())) {
            refreshToken(userData, listener);
        } else {
            Log.d("LoginService", "autoLogin");
            listener.onLoginResult(4, userData);
        }
        // Runs whether or not a refresh was started, so both requests can be in flight together
        // with the same user id and user token.
        registerPushToken(userData, libFile.getPushToken());
    }

    /**
     * Every branch ends with onLoginResult(4, userData), so login continues whether the refresh
     * succeeds, fails or is rejected. Only a successful response without 401 changes the stored
     * tokens.
     */
    private void refreshToken(UserData userData, LoginListener listener) {
        TooGoodToGoApi.getDefault().getUserDataService().refreshTokens(userData.getUserId(), userData.getUserToken()).enqueue(new Callback<TokenResult>() {
            @Override
            public void onResponse(Call<TokenResult> call, Response<TokenResult> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A 401 in the body keeps the old tokens and skips saving, but still reports
                    // the result.
                    if (response.body().statusCode == 401) {
                        listener.onLoginResult(4, userData);
                        return;
                    }

                    // Each token is replaced only when the server sent a non-empty value, so a
                    // response with one empty token keeps the older one.
                    if (!response.body().accessToken.isEmpty()) {
                        userData.setAccessToken(response.body().accessToken);
                    }
                    if (!response.body().refreshToken.isEmpty()) {
                        userData.setRefreshToken(response.body().refreshToken);
                    }
                    // Saved before notifying, so the listener can read the refreshed tokens from
                    // UserDataManager.
                    saveUserSession(userData);
                    listener.onLoginResult(4, userData);
                } else {
                    // An error status or empty body also continues with the stored tokens.
                    listener.onLoginResult(4, userData);
                }
            }

            @Override
            public void onFailure(Call<TokenResult> call, Throwable t) {
                listener.onLoginResult(4, userData);
            }
        });
    }

    /**
     * Sends the push token to the backend; both callbacks are empty, so the outcome is neither
     * reported nor retried.
     */
    private void registerPushToken(UserData userData, String pushToken) {
        TooGoodToGoApi.getDefault().getUserDataService().updateFirebaseInstanceId(
                userData.getUserId(),
                userData.getUserToken(),
                pushToken)
                .enqueue(new Callback<PostResult>() {
                    @Override
                    public void onResponse(Call<PostResult> call, Response<PostResult> response) {
                    }

                    @Override
                    public void onFailure(Call<PostResult> call, Throwable t) {
                    }
                });
    }

    /**
     * Logs in with the entry user's email and password, plus the device's Android id, installation
     * id and push token.
     */
    public void loginWithCredentials(LoginListener listener) {
        TooGoodToGoApi.getDefault().getUserDataService().login(entryUserManager.getEntryUser().getEmail(),
                entryUserManager.getEntryUser().getPassword(),
                libFile.getAndroidId(),
                libFile.getInstallationId(),
                "2",
                libFile.getPushToken()).enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {

                if (response.isSuccessful() && response.body() != null) {
                    UserData userData = response.body();
                    // Only status 1 counts as success; any other status except 401 passes the
                    // server's msg text to onLoginError.
                    if (userData.getStatusCode() == 401) {
                        clearSession();
                        listener.onLogoutRequested();
                    } else if (userData.getStatusCode() == 1) {
                        // The listener is notified before saveUserSession runs, so a listener
                        // reading UserDataManager at this moment still sees the previous user.
                        listener.onLoginResult(1, userData);
                        saveUserSession(userData);
                        LeanplumManager.getInstance().track("Core_Heartbeat_Registered_User");
                    } else {
                        listener.onLoginError(userData.getMsg());
                    }
                } else {
                    // An HTTP error status or an empty body is reported as busy servers, a
                    // different message from the network failure message in onFailure.
                    listener.onLoginError(context.getResources().getString(R.string.txt_error_servers_are_busy));
                }
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {
                listener.onLoginError(context.getResources().getString(R.string.txt_unable_to_connect_to_internet_please_try_again_later));
            }
        });
    }

    /**
     * Logs in through the backend's third-party endpoint with the entry user's name, email and
     * Facebook access token.
     */
    public void loginWithFacebook(LoginListener listener) {
        TooGoodToGoApi.getDefault().getUserDataService().loginByThirdParty(entryUserManager.getEntryUser().getName(),
                entryUserManager.getEntryUser().getEmail(),
                libFile.getAndroidId(),
                libFile.getInstallationId(),
                entryUserManager.getEntryUser().getAccessToken(),
                "2",
                "2",
                libFile.getPushToken()).enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {
                if (response.isSuccessful() && response.body() != null) {
                    UserData userData = response.body();
                    if (userData.getStatusCode() == 401) {
                        clearSession();
                        listener.onLogoutRequested();
                    } else if (userData.getStatusCode() == 20) {
                        listener.onLoginRequired();
                    } else if (userData.getStatusCode() == 1) {
                        listener.onLoginResult(3, userData);
                        saveUserSession(userData);
                        LeanplumManager.getInstance().track("Core_Heartbeat_Registered_User");
                    } else {
                        listener.onLoginError(userData.getMsg());
                        // Each failure path logs out of Facebook, so the next attempt goes through
                        // Facebook login again instead of reusing this token.
                        LoginManager.getInstance().logOut();
                    }
                } else {
                    listener.onLoginError(context.getResources().getString(R.string.txt_error_servers_are_busy));
                    LoginManager.getInstance().logOut();
                }
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {
                listener.onLoginError(context.getResources().getString(R.string.txt_unable_to_connect_to_internet_please_try_again_later));
                LoginManager.getInstance().logOut();
            }
        });
    }

    /**
     * Creates an account from the entry user's email, password, name and country code; unlike the
     * login calls, it sends no installation id.
     */
    public void signup(SignupListener listener) {
        TooGoodToGoApi.getDefault().getUserDataService().signUp(entryUserManager.getEntryUser().getEmail(),
                entryUserManager.getEntryUser().getPassword(),
                entryUserManager.getEntryUser().getName(),
                "2",
                libFile.getAndroidId(),
                entryUserManager.getEntryUser().getCountryCode(),
                libFile.getPushToken()).enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {

                if (response.isSuccessful() && response.body() != null) {
                    UserData userData = response.body();
                    if (userData.getStatusCode() == 401) {
                        clearSession();
                        listener.onLogoutRequested();
                    } else {
                        // Unlike loginWithCredentials, the session is saved and the event tracked
                        // before onSignupSuccess, so the listener already sees the new user in
                        // UserDataManager.
                        if (userData.getStatusCode() == 1) {
                            saveUserSession(userData);
                            LeanplumManager.getInstance().track("Core_Heartbeat_Registered_User");
                            listener.onSignupSuccess(userData);
                        } else {
                            listener.onSignupError(userData.getMsg());
                        }
                    }
                } else {
                    listener.onSignupError(context.getResources().getString(R.string.txt_error_servers_are_busy));
                }
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {
                listener.onSignupError(context.getResources().getString(R.string.txt_unable_to_connect_to_internet_please_try_again_later));
            }
        });
    }

    /**
     * Mirrors signup but sends the entry user's Facebook access token in place of a password. Like
     * loginWithFacebook, it logs out of Facebook on any failure.
     */
    public void signupWithFacebook(SignupListener listener) {
        TooGoodToGoApi.getDefault().getUserDataService().signUpByThirdParty(entryUserManager.getEntryUser().getName(),
                entryUserManager.getEntryUser().getAccessToken(),
                "2",
                libFile.getAndroidId(),
                libFile.getPushToken(),
                "2",
                entryUserManager.getEntryUser().getCountryCode()).enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {
                if (response.isSuccessful() && response.body() != null) {
                    UserData userData = response.body();
                    if (userData.getStatusCode() == 401) {
                        clearSession();
                        listener.onLogoutRequested();
                    } else if (userData.getStatusCode() == 1) {
                        saveUserSession(userData);
                        LeanplumManager.getInstance().track("Core_Heartbeat_Registered_User");
                        listener.onSignupSuccess(userData);
                    } else {
                        listener.onSignupError(userData.getMsg());
                        LoginManager.getInstance().logOut();
                    }
                } else {
                    listener.onSignupError(context.getResources().getString(R.string.txt_error_servers_are_busy));
                    LoginManager.getInstance().logOut();
                }
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {
                listener.onSignupError(context.getResources().getString(R.string.txt_unable_to_connect_to_internet_please_try_again_later));
                LoginManager.getInstance().logOut();
            }
        });
    }

    /**
     * isStoreAccount is read from the caller's object before updateUserData replaces the local
     * reference with the object it returns; the identifiers below come from that returned object.
     */
    private void saveUserSession(UserData userData) {
        boolean isBusiness = userData.isStoreAccount();
        userData = UserDataManager.getInstance().updateUserData(userData);
        libFile.setIsBusiness(isBusiness);

        Crashlytics.setUserIdentifier(userData.getUserId());
        LeanplumManager.getInstance().setUser(userData);
    }

    /**
     * Clears the stored user, the business flag and the Crashlytics identifier; unlike
     * saveUserSession, it leaves the Leanplum user unchanged.
     */
    private void clearSession() {
        UserDataManager.getInstance().updateUserData(null);
        libFile.setIsBusiness(false);
        Crashlytics.setUserIdentifier("");
    }

    public interface LoginListener {
        /**
         * In this class, method is 1 for credentials, 3 for Facebook and 4 for a restored session.
         */
        void onLoginResult(int method, UserData userData);

        void onLoginError(String message);

        void onLoginRequired();

        void onLogoutRequested();
    }

    public interface SignupListener {
        void onSignupSuccess(UserData userData);

        void onSignupError(String message);

        void onLogoutRequested();
    }
}
