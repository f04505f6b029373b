/*
 * Backs the signup screens. It keeps the in-progress entry user in EntryUserManager through
 * setters and getters, sends email check, password reset and newsletter requests over the user
 * data service, and forwards analytics events. Each network call is asynchronous, and its Retrofit
 * response or failure is handed straight to the listener.
 */
package com.app.tgtg.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.Base.BaseModel;
import com.app.tgtg.analytics.LeanplumManager;
import com.app.tgtg.data.TooGoodToGoApi;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataModelSignup {

    @Nullable
    private EntryUserManager entryUserManager;

    @NonNull
    private LeanplumManager leanplumManager;

    /**
     * Manager references are taken once here and used by every method below.
     */
    public DataModelSignup() {
        this.entryUserManager = EntryUserManager.getInstance();
        this.leanplumManager = LeanplumManager.getInstance();
    }

    /**
     * Checks the email stored on the entry user, not an argument. Retrofit calls onResponse for
     * any HTTP reply, error statuses included, so the listener must inspect the response;
     * onFailure covers network or parsing errors.
     */
    public void checkEmail(@NonNull final BaseModel.onEmailCheckResultListener listener){
        TooGoodToGoApi.getDefault().getUserDataService().checkLoginEmail(entryUserManager.getEntryUser().getEmail())
                .enqueue(new Callback<EmailCheckResult>() {
                    @Override
                    public void onResponse(Call<EmailCheckResult> call, Response<EmailCheckResult> response) {
                        listener.onResponse(response);
                    }

                    @Override
                    public void onFailure(Call<EmailCheckResult> call, Throwable t) {
                        listener.onError(t);
                    }
                });
    }

    /**
     * localTime is passed to forgotPassword alongside the entry user's email, and the outcome is
     * forwarded as in checkEmail.
     */
    public void requestPasswordReset(@NonNull final String localTime, @NonNull final BaseModel.onPostResultListener listener){
        TooGoodToGoApi.getDefault().getUserDataService().forgotPassword(entryUserManager.getEntryUser().getEmail(),localTime)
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

    /**
     * Sends the user's newsletter preference.
     *
     * @param listener Listener
     */
    public void subscribeNewsletter(@NonNull final BaseModel.onPostResultListener listener){
        UserData userData = UserDataManager.getInstance().getUserData();
        // With no user data or an empty user id, the method returns without calling the listener
        // at all, so callers must not wait on it.
        if (userData == null || userData.getUserId().isEmpty()) {
            return;
        }

        TooGoodToGoApi.getDefault().getUserDataService().switchNotificationSubscription(
                userData.getUserId(),
                userData.getUserToken(),
                "newsletter",
                userData.isNewsletter() ? "1" : "0")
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

    /* Local EntryUser Manager accessors */

    public void createEntryUser(int signupType){
        // Starts a fresh entry user; call this before the accessors that read
        // getEntryUser().
        entryUserManager.createEntryUser(signupType);
    }

    public void setEmail(String email){
        entryUserManager.getEntryUser().setEmail(email);
    }

    @Nullable
    public String getEmail(){
        return entryUserManager.getEntryUser().getEmail();
    }

    public void setSignupType(int signupType){
        entryUserManager.getEntryUser().setSignupType(signupType);
    }

    public int getSignupType(){
        return entryUserManager.getEntryUser().getSignupType();
    }

    /**
     * Stored as the entry user's name; getFirstName reads the same field.
     */
    public void setFirstName(String firstName){
        entryUserManager.getEntryUser().setName(firstName);
    }

    /**
     * Only the two-letter code is stored, not the Country itself.
     */
    public void setCountry(Country country){
        entryUserManager.getEntryUser().setCountryCode(country.iso);
    }

    public void clearUser(){
        entryUserManager.clear();
    }

    @NonNull
    public String getPrivacyUrl(Country country){
        // Round-trips through fromIso using the code, so UK, whose code is GB, gets GB's link.
        return Country.fromIso(country.iso).privacyUrl;
    }

    @NonNull
    public String getTermsUrl(Country country){
        return Country.fromIso(country.iso).termsUrl;
    }

    @NonNull
    public Country[] getSupportedCountries(){
        return Country.getSupportedCountries();
    }

    /**
     * Unlike the other setters, this one is skipped when no entry user exists.
     */
    public void setSavedStatus(int status){
        if(entryUserManager.getEntryUser() != null){
            entryUserManager.getEntryUser().setSavedStatus(status);
        }
    }

    public int getSavedStatus(){
        if(entryUserManager.getEntryUser() == null){
            // A missing entry user reads as status 0.
            return 0;
        }

        return entryUserManager.getEntryUser().getSavedStatus();
    }

    /* LeanPlum */

    public void trackEvent(final String event){
        leanplumManager.track(event);
    }

    /**
     * Parameters go to leanplumManager unchanged, alongside the event name.
     */
    public void trackEvent(final String event,final Map<String, ?> param){
        leanplumManager.trackWithParams(event,param);
    }

    @Nullable
    public String getFirstName(){
        return entryUserManager.getEntryUser().getName();
    }

    public void setPassword(String password){
        entryUserManager.getEntryUser().setPassword(password);
    }

    public void setAccessToken(String accessToken){
        entryUserManager.getEntryUser().setAccessToken(accessToken);
    }
}
