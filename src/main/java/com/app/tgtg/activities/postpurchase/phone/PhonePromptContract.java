/*
 * Defines the three roles of the phone prompt screen: a View that shows errors and toasts and
 * exposes the typed prefix and number, a Presenter driven by the submit and skip buttons, and a
 * Navigation that moves on.
 */
package com.app.tgtg.activities.postpurchase.phone;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;

import java.util.ArrayList;

interface PhonePromptContract {

    interface View extends BaseView<Presenter> {
        void showError(int message);
        void hideError();
        void showToastRes(int stringRes);
        void showToast(String message);

        String getPhoneNumber();

        String getPhonePrefix();

        void setPhonePrefixCountry(String country);
    }

    interface Presenter extends BasePresenter {
        void submitPhone();
        void skipPhonePrompt();
    }

    interface Navigation {
        void navigateNext(ArrayList<String> destinations, boolean dismissPrompt);
    }
}
