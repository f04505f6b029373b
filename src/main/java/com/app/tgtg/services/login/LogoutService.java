/*
 * Ends the user's session. It clears the stored user, the preferences, the "reciept" table and the
 * Leanplum user. When AppConstants reports enabled, it restores the fixed API base URL, then opens
 * the unauthorized landing chooser. logout also notifies the backend, logoutLocally skips that
 * call, and logoutAndRedirect passes true as the redirect flag.
 */
package com.app.tgtg.services.login;

import android.app.Activity;
import android.content.Context;

import com.app.tgtg.AppConstants;
import com.app.tgtg.Navigation;
import com.app.tgtg.analytics.LeanplumManager;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.DatabaseHandler;
import com.app.tgtg.util.LibFile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutService {

    private Context context;
    private LibFile libFile;

    public LogoutService(Context context) {
        this.context = context;
        this.libFile = LibFile.getInstance(context);
    }

    public void logout() {
        UserData userData = UserDataManager.getInstance().getUserData();
        TooGoodToGoApi.getDefault().getUserDataService().logout(
                userData.getUserId(),
                userData.getUserToken(),
                libFile.getInstallationId(),
                "2"
        ).enqueue(new Callback<PostResult>() {
            @Override
            public void onResponse(Call<PostResult> call, Response<PostResult> response) {
            }

            @Override
            public void onFailure(Call<PostResult> call, Throwable t) {
            }
        });

        // Local data is cleared right after enqueueing, without waiting for the reply; the request
        // already holds the user id and token it was built with.
        clearUserData();

        resetApiEndpoint();
        navigateAfterLogout(false);
    }

    public void logoutLocally() {
        clearUserData();
        resetApiEndpoint();
        navigateAfterLogout(false);
    }

    public void logoutAndRedirect() {
        clearUserData();
        resetApiEndpoint();
        navigateAfterLogout(true);
    }

    private void clearUserData() {
        UserDataManager.getInstance().updateUserData(null);
        libFile.clearPreferences();
        new DatabaseHandler(context).clearTable("reciept");
        LeanplumManager.getInstance().resetUser();
    }

    private void resetApiEndpoint() {
        // Only when the flag is set is it switched off and the base URL reset to the fixed backend
        // address.
        if (AppConstants.isEnabled()) {
            AppConstants.setEnabled(false);
            TooGoodToGoApi.getDefault().setBaseUrl("https://backend.example/");
        }
    }

    private void navigateAfterLogout(boolean redirect) {
        // Navigation happens only when the service was built with an Activity; with any other
        // context, data is still cleared but no screen opens.
        if (context instanceof Activity) {
            Navigation.openLandingChooserUnauthorized((Activity) context, redirect);
        }
    }
}
