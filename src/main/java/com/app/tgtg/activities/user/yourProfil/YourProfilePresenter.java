/*
 * Drives the profile screen from the shared UserData held by UserDataManager. start registers the
 * presenter with the view and fills the form. saveProfile derives a region code from the dial
 * prefix, then validates name, email, phone and country in that order, stopping at the first
 * failure. Only after that does it ask the data model to update the user, copying the server's
 * reply into UserDataManager on success. Sending one's data and deleting the account both go
 * through a confirmation popup, and confirmAction acts only once the typed email matches the
 * stored one.
 */
package com.app.tgtg.activities.user.yourProfil;

import com.app.tgtg.Base.BaseModel;
import com.app.tgtg.R;
import com.app.tgtg.model.Country;
import com.app.tgtg.model.DataModelYourProfile;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.Util;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import retrofit2.Response;

public class YourProfilePresenter implements YourProfileContract.Presenter {

    private final YourProfileContract.View view;
    private DataModelYourProfile dataModel;

    public YourProfilePresenter(YourProfileContract.View view, DataModelYourProfile dataModel) {
        this.view = view;
        this.dataModel = dataModel;
    }

    @Override
    public void start() {
        view.setPresenter(this);
        loadProfile();
    }

    public void loadProfile() {
        UserData userData = UserDataManager.getInstance().getUserData();

        view.setTitle(R.string.txt_your_profile);
        view.setName(userData.getDisplayName());
        view.setEmail(userData.getEmail());

        // A stored mobile number keeps its stored dial code. Without one, the prefix comes from
        // the user's country: a phonePrefix of 45 shows "+45".
        if (!userData.getMobile().equals("") && !userData.getMobile().isEmpty()) {
            view.setPhonePrefix(userData.getDialCode());
        } else {
            view.setPhonePrefix("+" + Country.fromIso(userData.getCountry()).phonePrefix);
        }

        view.setPhoneNumber(userData.getMobile());

        // The country is preselected only when the stored ISO code is supported; other codes leave
        // the country field as it was.
        if (Country.isSupported(userData.getCountry())) {
            Country country = Country.fromIso(userData.getCountry());
            view.setCountry(country.nameResId);
            view.setSelectedCountry(country);
        }

        populateCountries();
    }

    @Override
    public void saveProfile(String name, String email, String prefix, String phoneNumber, Country country) {

        UserData userData = UserDataManager.getInstance().getUserData();

        // Falls back to the raw prefix when no region is known for the calling code
        String regionCode;
        try {
            // Example: prefix "+45" becomes 45 and is looked up with libphonenumber. An unknown
            // code returns "ZZ" and a non-numeric prefix throws; in both cases the prefix itself
            // becomes regionCode.
            int countryCallingCode = Integer.parseInt(prefix.replace("+", ""));
            regionCode = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(countryCallingCode);

            regionCode = regionCode.equals("ZZ") ? prefix : regionCode;
        } catch (Exception ignored) {
            regionCode = prefix;
        }

        // The validators run in this order and stop at the first failure, so only the first
        // invalid field shows its error on a given save. Fields checked later keep whatever error
        // state they already had.
        if (!validateName(name)) {
            return;
        }
        if (!validateEmail(email)) {
            return;
        }
        if (!validatePhone(phoneNumber, regionCode)) {
            return;
        }
        if (!validateCountry(country)) {
            return;
        }

        // Sends the stored user id and token together with the validated form values, including
        // both regionCode and the raw prefix.
        dataModel.updateUserData(new BaseModel.onUserDataResultListener() {
            @Override
            public void onResponse(Response<UserData> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A successful HTTP reply can still report failure: only statusCode 1 counts
                    // as saved, and any other code shows the server's own message.
                    if (response.body().getStatusCode() == 1) {
                        view.showSnackbar(R.string.txt_snack_profil_updated);
                        view.onProfileUpdated();
                        // The returned UserData replaces the stored copy, so the next loadProfile
                        // shows the saved values.
                        UserDataManager.getInstance().updateUserData(response.body());
                    } else {
                        view.showMessage(response.body().getMsg());
                    }
                } else {
                    // A non-2xx reply or an empty body is reported as busy servers; a call that
                    // fails outright reaches onError instead.
                    view.showErrorMessage(R.string.txt_error_servers_are_busy);
                }
            }

            @Override
            public void onError(Throwable t) {
                view.showErrorMessage(R.string.txt_unable_to_connect_to_internet_please_try_again_later);
            }
        }, userData.getUserId(), userData.getUserToken(), name, email, regionCode, prefix, phoneNumber, country.iso);
    }

    @Override
    public void closeProfile() {
        view.closeScreen();
    }

    @Override
    public void showSendDataDialog() {
        UserData userData = UserDataManager.getInstance().getUserData();

        view.showConfirmationPopup("SEND_MY_DATA", userData.getEmail(), R.string.txt_profil_toolbar_send_data_title, R.string.txt_profil_send_data_title, R.string.txt_profil_send_data_description, R.string.txt_profil_popup_send_data_btn_yes, R.string.txt_profil_popup_send_data_btn_cancel);
    }

    @Override
    public void showDeleteUserDialog() {
        UserData userData = UserDataManager.getInstance().getUserData();
        view.showConfirmationPopup("DELETE_USER", userData.getEmail(), R.string.txt_profil_toolbar_delete_user_title, R.string.txt_profil_delete_user_title, R.string.txt_profil_popup_delete_user_description, R.string.txt_profil_popup_delete_user_btn_yes, R.string.txt_profil_popup_delete_user_btn_cancel);
    }

    @Override
    public void resetCountry() {
        view.setCountryError(false);
        Country selectedCountry = view.getSelectedCountry();
        // getSelectedCountry may return null when nothing is chosen; in that case only the error
        // is cleared.
        if (selectedCountry != null) {
            view.setCountry(selectedCountry.nameResId);
        }
    }

    public boolean validateName(String name) {
        if (name.trim().isEmpty()) {
            view.showNameError(R.string.txt_required);
            return false;
        } else {
            view.setNameError(false);
        }
        return true;
    }

    public boolean validateEmail(String email) {
        // The email is checked only when the stored user already has one, so a user without a
        // stored email can save any value, even an empty one.
        if (!UserDataManager.getInstance().getUserData().getEmail().isEmpty()) {
            if (email.isEmpty() || Util.isInvalidEmail(email)) {
                view.showEmailError(R.string.txt_err_valid_email);
                return false;
            }
        }

        view.setEmailError(false);
        return true;
    }

    public boolean validatePhone(String phoneNumber, String regionCode) {
        // An empty number passes; the phone error state changes only when a number has been
        // entered.
        if (!phoneNumber.isEmpty()) {
            if (Util.isInvalidPhoneNumber(phoneNumber, regionCode)) {
                view.showPhoneError(R.string.txt_please_provide_valid_phonenumber);
                return false;
            } else {
                view.setPhoneError(false);
            }
        }
        return true;
    }

    public boolean validateCountry(Country country) {
        // Beyond the null check, country.iso must also be on the supported list.
        if (country == null || !Country.isSupported(country.iso)) {
            view.showCountryError(R.string.txt_please_select_your_country);
            return false;
        }

        view.setCountryError(false);
        return true;
    }

    public void populateCountries() {
        view.setupCountrySpinner(Country.getSupportedCountries());
    }

    @Override
    public void confirmAction(String type, String email) {
        // Checks for an empty entry first, then compares with the stored email, ignoring case and
        // any spaces around the typed value.
        if (email.length() != 0) {
            UserData userData = UserDataManager.getInstance().getUserData();
            if (email.trim().equalsIgnoreCase(userData.getEmail())) {
                // Deleting asks once more with a yes/no dialog and leaves the popup open. Any
                // other type closes the popup and starts the data export at once.
                if (type.equals("DELETE_USER")) {
                    view.showConfirmDialog(R.string.txt_are_you_sure, R.string.txt_profil_alert_description, R.string.txt_yes, R.string.txt_no);
                } else {
                    view.hideConfirmationPopup();
                    sendMyData();
                }
            } else {
                view.showConfirmEmailError(R.string.txt_profil_email_dont_match);
            }
        } else {
            view.showConfirmEmailError(R.string.txt_err_email);
        }
    }

    public void sendMyData() {
        UserData userData = UserDataManager.getInstance().getUserData();

        dataModel.exportUserData(userData, new BaseModel.onPostResultListener() {
            @Override
            public void onResponse(Response<PostResult> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A 401 status logs the user out, and the server's message is still shown as a
                    // toast afterwards.
                    if (response.body().statusCode == 401) {
                        view.logout();
                    }

                    view.showToast(response.body().msg);
                }
            }

            @Override
            public void onError(Throwable t) {
                view.showErrorMessage(R.string.txt_unable_to_connect_to_internet_please_try_again_later);
            }
        });
    }

    @Override
    public void deleteUser() {
        UserData userData = UserDataManager.getInstance().getUserData();

        dataModel.deleteAccount(userData, new BaseModel.onPostResultListener() {
            @Override
            public void onResponse(Response<PostResult> response) {

            }

            @Override
            public void onError(Throwable t) {
                view.showErrorMessage(R.string.txt_unable_to_connect_to_internet_please_try_again_later);
            }
        });
    }
}
