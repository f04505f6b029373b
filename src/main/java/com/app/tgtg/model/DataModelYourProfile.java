/*
 * Profile screen data access: sends profile updates, data export and account deletion through the
 * user data service, passing each Retrofit response or failure straight to the caller's listener.
 * Deletion also calls logoutLocally on the injected LogoutService once the server replies.
 */
package com.app.tgtg.model;

import androidx.annotation.NonNull;

import com.app.tgtg.Base.BaseModel;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.services.login.LogoutService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataModelYourProfile {

    /**
     * Final, so every deleteAccount call uses the service given at construction.
     */
    @NonNull
    private final LogoutService logoutService;

    public DataModelYourProfile(@NonNull LogoutService logoutService) {
        this.logoutService = logoutService;
    }

    public void updateUserData(@NonNull final BaseModel.onUserDataResultListener listener, @NonNull String userId,
                               @NonNull String userToken, @NonNull String displayName, @NonNull String email,
                               @NonNull String regionCode, @NonNull String phonePrefix, @NonNull String mobile,
                               @NonNull String country) {
        // Arguments are passed in the order the method takes them; the listener receives the
        // Response<UserData> whatever its HTTP status.
        TooGoodToGoApi.getDefault().getUserDataService().updateProfile(userId, userToken, displayName, email, regionCode,
                phonePrefix, mobile, country)
                .enqueue(new Callback<UserData>() {
                    @Override
                    public void onResponse(Call<UserData> call, Response<UserData> response) {
                        listener.onResponse(response);
                    }

                    @Override
                    public void onFailure(Call<UserData> call, Throwable t) {
                        listener.onError(t);
                    }
                });
    }

    public void exportUserData(@NonNull final UserData userData, @NonNull final BaseModel.onPostResultListener listener) {
        // Identifies the user by id, token and email, all read from the given UserData.
        TooGoodToGoApi.getDefault().getUserDataService().exportUser(userData.getUserId(), userData.getUserToken(), userData.getEmail())
                .enqueue(new Callback<PostResult>() {
                    @Override
                    public void onResponse(Call<PostResult> call, Response<PostResult> response) {
                        listener.onResponse(response);
                    }

                    @Override
                    public void onFailure(Call<PostResult> call, Throwable t) {
                        listener.onError(t);
                    }
                });
    }

    public void deleteAccount(@NonNull final UserData userData, @NonNull final BaseModel.onPostResultListener listener) {
        TooGoodToGoApi.getDefault().getUserDataService().deleteUser(userData.getUserId(), userData.getUserToken(), userData.getEmail())
                .enqueue(new Callback<PostResult>() {
                    @Override
                    public void onResponse(Call<PostResult> call, Response<PostResult> response) {
                        listener.onResponse(response);
                        // Runs after the listener on any HTTP reply, error statuses included,
                        // since Retrofit routes those to onResponse; on a network failure the
                        // local logout does not happen.
                        logoutService.logoutLocally();
                    }

                    @Override
                    public void onFailure(Call<PostResult> call, Throwable t) {
                        listener.onError(t);
                    }
                });
    }
}
