/*
 * Sends the device's push token to the API for the logged-in user whenever the token changes.
 * onTokenRefresh reads the current token and hands it to registerToken, which posts it
 * asynchronously.
 */
package com.app.tgtg.notifications;

import android.util.Log;

import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirebaseIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        final String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d("FirebaseIDService", "(LeanplumManager) Refreshed token: " + refreshedToken);

        registerToken(refreshedToken);
    }

    public void registerToken(String token) {
        final UserData userData = UserDataManager.getInstance().getUserData();
        // If no user is logged in, or the user has no id, the token is not sent, and nothing here
        // retries it later.
        if (UserDataManager.getInstance().isLoggedIn() && userData.getUserId() != null) {
            final Call<PostResult> devicePushTokenCall = TooGoodToGoApi.getDefault().getUserDataService().updateFirebaseInstanceId(
                    userData.getUserId(),
                    userData.getUserToken(),
                    token);
            // enqueue runs the request off the calling thread; both callbacks are empty, so the
            // response and any failure are ignored.
            devicePushTokenCall.enqueue(new Callback<PostResult>() {
                @Override
                public void onResponse(Call<PostResult> call, Response<PostResult> response) {
                }

                @Override
                public void onFailure(Call<PostResult> call, Throwable t) {
                }
            });
        }
    }
}
