/*
 * Reads and changes the user's notification and newsletter settings. Cached user data comes from
 * UserDataManager, the system notification state comes from SystemDataManager, and analytics
 * opt-ins go to LeanplumManager. All three singletons are fetched once, in the constructor.
 * updateNotificationSettings sends one setting to the server through an asynchronous Retrofit call
 * and reports the reply through Callback with three outcomes.
 */
package com.app.tgtg.activities.user.notificationsettings;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.analytics.LeanplumManager;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.SystemDataManager;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.services.login.LogoutService;

import retrofit2.Call;
import retrofit2.Response;

public class NotificationSettingsModel {

    /**
     * Receives the result of updateNotificationSettings; exactly one method runs per request.
     */
    public interface Callback {

        void onSuccess();

        void onFailure();

        void onUnauthorized();

    }

    private Context context;

    private LeanplumManager leanplumManager;

    private UserDataManager userDataManager;

    private SystemDataManager systemDataManager;

    public NotificationSettingsModel(Context context) {
        this.context = context;
        leanplumManager = LeanplumManager.getInstance();
        userDataManager = UserDataManager.getInstance();
        systemDataManager = SystemDataManager.getInstance(context);
    }

    public void setNewsletterTracking(boolean optedIn) {
        leanplumManager.setEmailOptIn(optedIn);
    }

    public void setNotificationTracking(boolean optedIn) {
        leanplumManager.setPushOptIn(optedIn);
    }

    public void updateNotificationSettings(@NonNull String setting,
                                    @NonNull String newValue,
                                    @Nullable final NotificationSettingsModel.Callback callback) {

        // The user id and token are read when the call is made, so they belong to whoever is
        // logged in at that moment.
        TooGoodToGoApi.getDefault().getUserDataService().switchNotificationSubscription(userDataManager.getUserData().getUserId(),
                userDataManager.getUserData().getUserToken(),
                setting,
                newValue)
                .enqueue(new retrofit2.Callback<PostResult>() {
                    @Override
                    public void onResponse(Call<PostResult> call, Response<PostResult> response) {
                        // A 401 status in the body means the session is no longer valid
                        if (response.isSuccessful() && response.body() != null && response.body().statusCode == 401) {
                            // Without a callback, an unauthorized reply logs the user out and
                            // redirects through LogoutService instead.
                            if (callback != null) {
                                callback.onUnauthorized();
                            } else {
                                new LogoutService(context).logoutAndRedirect();
                            }
                        } else {
                            // Every other reply counts as success, including non-2xx HTTP codes
                            // and an empty body: an HTTP 500 takes this branch and calls
                            // onSuccess.
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PostResult> call, Throwable t) {
                        // Retrofit calls this only when no response could be obtained or read,
                        // such as a network error.
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }

    public boolean isNewsletterSubscribed() {
        return userDataManager.getUserData().isNewsletter();
    }

    public void setNewsletterSubscribed(boolean optedIn) {
        // Changes only the cached user data; nothing is sent to the server here.
        userDataManager.getUserData().setNewsletter(optedIn);
    }

    public boolean isNotificationsEnabled() {
        return systemDataManager.areNotificationsEnabled();
    }
}
