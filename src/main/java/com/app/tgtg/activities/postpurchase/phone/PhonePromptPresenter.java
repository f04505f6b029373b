/*
 * Validates the phone number typed into the prompt, sends it to the user data service and moves on
 * through the navigation once the request finishes, whether it succeeded or not. dismissPrompt is
 * true only when the server answers with status code 1 or the user skips; every error path
 * navigates with false, so the prompt can appear again.
 */
package com.app.tgtg.activities.postpurchase.phone;

import com.app.tgtg.R;
import com.app.tgtg.analytics.LeanplumManager;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.Util;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhonePromptPresenter implements PhonePromptContract.Presenter {

    private final PhonePromptContract.View view;
    private final PhonePromptContract.Navigation navigation;
    private final ArrayList<String> destinations;

    public PhonePromptPresenter(PhonePromptContract.View view, PhonePromptContract.Navigation navigation, ArrayList<String> destinations) {
        this.view = view;
        this.navigation = navigation;
        this.destinations = destinations;
    }

    /**
     * Runs from start(), so each resume rewrites the prefix field from the stored user's country,
     * replacing anything typed there.
     */
    public void updatePhonePrefix() {
        UserData ud = UserDataManager.getInstance().getUserData();
        view.setPhonePrefixCountry(ud.getCountry());
    }

    public void trackEvent(String event) {
        LeanplumManager.getInstance().track(event);
    }

    @Override
    public void submitPhone() {
        final String phoneInput = view.getPhoneNumber();
        final String phonePrefix = view.getPhonePrefix();
        // An empty number shows the validation error without any request; input of only spaces is
        // not empty and goes on to validation.
        if (!phoneInput.isEmpty()) {
            String countryCode;
            try {
                // Strips every plus sign before parsing, so "+44" and "44" both give 44, which
                // libphonenumber maps to the region "GB"; an empty or non-numeric prefix throws
                // and lands in the catch.
                countryCode = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(Integer.parseInt(phonePrefix.replace("+", "")));
            } catch (NumberFormatException ignore) {
                // An unparsable prefix leaves the region empty
                countryCode = "";
            }
            // libphonenumber returns "ZZ" for a calling code it does not know; that case is
            // validated with an empty region, the same as an unparsable prefix.
            if (Util.isInvalidPhoneNumber(phoneInput, countryCode.equals("ZZ") ? "" : countryCode))
                view.showError(R.string.txt_please_provide_valid_phonenumber);
            else {
                view.hideError();
                // Tracked before the request, so the event is recorded even when the update later
                // fails.
                trackEvent("Temp_Post-Purchase_Phone_Optin_Completed");

                final UserData userData = UserDataManager.getInstance().getUserData();
                TooGoodToGoApi.getDefault().getUserDataService().updatePhone(userData.getUserId(), userData.getUserToken(), phonePrefix, phoneInput)
                        .enqueue(new Callback<PostResult>() {
                            @Override
                            public void onResponse(Call<PostResult> call, Response<PostResult> response) {
                                boolean dismissPrompt = true;
                                if (response.isSuccessful() && response.body() != null) {
                                    if (response.body().statusCode == 1) {
                                        userData.setMobile(phoneInput);
                                        userData.setDialCode(phonePrefix);
                                        UserDataManager.getInstance().updateUserData(userData);
                                    } else {
                                        view.showToast(response.body().msg);
                                        dismissPrompt = false;
                                    }
                                } else {
                                    view.showToastRes(R.string.txt_error_servers_are_busy);
                                    dismissPrompt = false;
                                }
                                // Navigation happens on every response, so a rejected number still
                                // leaves the screen, only without dismissing the prompt.
                                navigation.navigateNext(destinations, dismissPrompt);
                            }

                            @Override
                            public void onFailure(Call<PostResult> call, Throwable t) {
                                view.showToastRes(R.string.txt_unable_to_connect_to_internet_please_try_again_later);
                                navigation.navigateNext(destinations, false);
                            }
                        });
            }
        } else {
            view.showError(R.string.txt_please_provide_valid_phonenumber);
        }
    }

    @Override
    public void skipPhonePrompt() {
        navigation.navigateNext(destinations, true);
    }

    @Override
    public void start() {
        view.setPresenter(this);
        updatePhonePrefix();
    }
}
