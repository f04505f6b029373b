/*
 * Keeps one in-memory UserData for the app, hands it as JSON to LibFile for storage and calls each
 * observer when it changes. initialize must run first with a Context: it loads the stored JSON
 * and, if there is any, requests the profile through getUserProfile on an io thread, with the
 * result delivered on the main thread and passed to updateUserData. Without a context, saving and
 * loading do nothing. updateUserData keeps the existing tokens when the new data lacks them, then
 * saves and notifies, while setAccessToken saves without notifying.
 */
package com.app.tgtg.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.util.LibFile;
import com.app.tgtg.util.Util;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class UserDataManager {
    @Nullable private UserData userData;
    @Nullable private Context context;

    @NonNull private static final UserDataManager INSTANCE = new UserDataManager();

    @NonNull private ArrayList<UserDataObserver> observers = new ArrayList<>();

    @NonNull
    public static UserDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Example: the current data holds access token "a" and a server profile arrives with none, so
     * "a" is copied onto the new object before it replaces the old one. Passing null clears the
     * in-memory copy without touching the stored JSON, yet observers are still notified.
     */
    public UserData updateUserData(@Nullable UserData userData) {
        if (userData != null && this.userData != null) {
            if (Util.isNullOrEmpty(userData.getAccessToken())
                && !Util.isNullOrEmpty(this.userData.getAccessToken()))
            {
                userData.setAccessToken(this.userData.getAccessToken());
            }

            if (Util.isNullOrEmpty(userData.getRefreshToken())
                    && !Util.isNullOrEmpty(this.userData.getRefreshToken()))
            {
                userData.setRefreshToken(this.userData.getRefreshToken());
            }
        }

        this.userData = userData;

        saveUserData(userData);
        notifyObservers();

        return this.userData;
    }

    @NonNull
    public UserData getUserData() {
        // Creates an empty UserData on demand so callers never get null; the new object is not
        // saved.
        if (userData == null)
            userData = new UserData();
        return userData;
    }

    public void initialize(@NonNull Context context) {
        this.context = context;
        userData = restoreUserData();
    }

    /**
     * Does nothing without a context or data; a serialization failure also leaves the stored JSON
     * unchanged.
     */
    private void saveUserData(@Nullable UserData userData) {
        if (context == null || userData ==null)
            return;

        ObjectMapper mapper = new ObjectMapper();
        String jsonString = null;

        try {
            jsonString = mapper.writeValueAsString(userData);
        } catch (JsonProcessingException ignored) {
            return;
        }

        LibFile.getInstance(context).setUserJson(jsonString);
    }

    private UserData restoreUserData() {
        UserData storedUserData = readStoredUserData();
        // The stored copy is returned at once. A fresh copy from getUserProfile later goes through
        // onUserDataRefreshed, which saves it and notifies observers.
        if (storedUserData != null) {
            /* Request an updated set of user data as well. */
            TooGoodToGoApi.getDefault()
                    .getUserDataService()
                    .getUserProfile(storedUserData.getUserId(), storedUserData.getUserToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(userData -> UserDataManager.this.onUserDataRefreshed(userData),
                            e -> handleRefreshError(e));
        }

        return storedUserData;
    }

    private static void handleRefreshError(Throwable error) throws Exception {
    }

    /**
     * Goes through updateUserData, so the stored tokens are kept when the profile response lacks
     * them.
     */
    private void onUserDataRefreshed(UserData userData) throws Exception {
        if (userData != null)
            updateUserData(userData);
    }

    /**
     * Changes the token on the current object, creating one if needed, and saves it, but observers
     * are not notified.
     */
    public void setAccessToken(String token) {
        getUserData().setAccessToken(token);
        saveUserData(userData);
    }

    /**
     * Returns null when there is no context, no stored JSON, or the JSON cannot be parsed into
     * UserData.
     */
    @Nullable
    private UserData readStoredUserData() {
        if (context == null)
            return null;

        String jsonString = LibFile.getInstance(context).getUserJson();
        if (jsonString == null)
            return null;

        ObjectMapper mapper = new ObjectMapper();
        UserData userData = null;

        try {
            userData = mapper.readValue(jsonString, UserData.class);
        } catch (Exception e) {
            return null;
        }

        return userData;
    }

    private void notifyObservers() {
        for (UserDataObserver observer : observers)
            observer.onUserDataChanged();
    }

    /**
     * Both userId and userToken must be non-empty; a fresh UserData has both as "", so it counts
     * as logged out.
     */
    public boolean isLoggedIn() {
        return getUserData() != null
            && !getUserData().getUserId().isEmpty()
            && !getUserData().getUserToken().isEmpty();
    }

    public interface UserDataObserver {
        void onUserDataChanged();
    }
}
