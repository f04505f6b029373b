// Stand-in for the Facebook SDK's LoginManager. A login starts the stand-in FacebookActivity for
// a result; the host passes that result to its CallbackManager, which answers the registered
// FacebookCallback: onSuccess with the account's token, onCancel, or onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {

    public static final int REQUEST_CODE = 0xface;

    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode == Activity.RESULT_OK && data != null
                    && data.getStringExtra(FacebookActivity.EXTRA_TOKEN) != null) {
                callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_TOKEN))));
            } else {
                callback.onError(new FacebookException("Login failed"));
            }
        });
    }

    public void logOut() {
        Log.d("LoginManager", "logOut");
    }
}
