/*
 * Declares the profile screen's view/presenter contract. The presenter side saves the form, opens
 * the send-my-data and delete-account confirmation flows, checks the typed confirmation email and
 * resets the country field. The view side exposes field setters, showing and clearing errors per
 * field, country spinner setup and selection, messages as snackbar, toast or plain text,
 * confirmation dialogs, closing the screen and logging out.
 */
package com.app.tgtg.activities.user.yourProfil;

import androidx.annotation.StringRes;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;
import com.app.tgtg.model.Country;

public interface YourProfileContract {

    interface Presenter extends BasePresenter {

        void saveProfile(String name, String email, String prefix, String phoneNumber, Country country);

        void closeProfile();

        void showSendDataDialog();

        void showDeleteUserDialog();

        void resetCountry();

        /**
         * YourProfilePresenter compares type against the tags "SEND_MY_DATA" and "DELETE_USER".
         */
        void confirmAction(String type, String confirmEmail);

        void deleteUser();
    }

    interface View extends BaseView<Presenter> {
        void showSnackbar(@StringRes int stringResId);

        void showMessage(String message);

        void showNameError(@StringRes int stringResId);

        void showEmailError(@StringRes int stringResId);

        void showPhoneError(@StringRes int stringResId);

        void showCountryError(@StringRes int stringResId);

        void setNameError(boolean show);

        void setEmailError(boolean show);

        void setPhoneError(boolean show);

        void setCountryError(boolean show);

        void setCountry(int countryNameResId);

        Country getSelectedCountry();

        void setName(String name);

        void setEmail(String email);

        void setPhoneNumber(String phoneNumber);

        void setPhonePrefix(String prefix);

        void setTitle(int titleName);

        void showErrorMessage(int stringId);

        void setupCountrySpinner(Country[] countries);

        void setSelectedCountry(Country country);

        void showToast(String string);

        /**
         * YourProfilePresenter passes "SEND_MY_DATA" or "DELETE_USER" as dialogType, the same tags
         * that confirmAction tests its type against.
         */
        void showConfirmationPopup(String dialogType, String email, int actionTitle, int actionSubHeader, int actionMessage, int buttonOk, int buttonCancel);

        void showConfirmDialog(int titleResId, int bodyResId, int yesResId, int noResId);

        void hideConfirmationPopup();

        void showConfirmEmailError(int stringResId);

        void onProfileUpdated();

        void closeScreen();

        void logout();
    }
}
