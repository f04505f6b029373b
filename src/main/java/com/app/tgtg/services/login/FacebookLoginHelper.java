/*
 * Wires a Facebook LoginButton to a callback manager, and after a successful login asks the Graph
 * API for the user's name and email, reporting the outcome to a CompleteListener. The constructor
 * does all setup, so the button is ready as soon as the helper exists. The hosting screen must
 * forward activity results to the manager from getCallbackManager, or the login callbacks never
 * fire. Every listener call is null-checked, so a null listener drops results silently.
 */
package com.app.tgtg.services.login;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginHelper {

    private CompleteListener listener;
    private LoginButton loginButton;
    private CallbackManager callbackManager;

    public FacebookLoginHelper(LoginButton loginButton, CompleteListener listener) {
        this.listener = listener;
        this.loginButton = loginButton;
        setupFacebookLogin();
    }

    private void setupFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        loginButton.setReadPermissions(Arrays.asList("email", "public_profile"));
        // Logging out first clears any cached session, so each login starts at the login dialog
        // instead of reusing an earlier account's token.
        LoginManager.getInstance().logOut();
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The token string is captured here because the Graph callback receives only the
                // profile object and the response.
                String accessToken = loginResult.getAccessToken().getToken();
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> handleProfileResponse(accessToken, object, response));
                Bundle parameters = new Bundle();
                // Only name and email are requested; email can be absent, for example when the
                // permission was declined, hence the has() check below.
                parameters.putString("fields", "name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            private void handleProfileResponse(String accessToken, JSONObject object, GraphResponse response) {
                try {

                    // An error or a missing JSON object is reported through onError.
                    if (response.getError() == null && object != null) {
                        // getString throws JSONException when "name" is missing; that exception is
                        // logged to Crashlytics and no listener method is called.
                        String name = object.getString("name");
                        String email = "";
                        if (object.has("email")) {
                            email = object.optString("email");
                        }
                        if (listener != null) {
                            listener.onProfileLoaded(accessToken, name, email);
                        }
                    } else if (listener != null) {
                        listener.onError();
                    }
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancelled();
                }
            }

            @Override
            public void onError(FacebookException e) {
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    /**
     * Returns the manager created in setupFacebookLogin; it is set before the constructor returns.
     */
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public interface CompleteListener {
        void onProfileLoaded(String accessToken, String name, String email);

        void onCancelled();

        void onError();
    }
}
