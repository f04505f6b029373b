/*
 * Defines the three roles of the email prompt: a view that shows texts and errors and returns the
 * typed email, a presenter that submits or skips, and a navigation that moves on with the
 * remaining destination list.
 */
package com.app.tgtg.activities.postpurchase.email;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;

import java.util.ArrayList;

interface EmailPromptContract {

    interface View extends BaseView<Presenter>{

        void showEmailError(int errorResourceId);
        void hideError();
        void showErrorMessage(int errorResourceId);
        void showToast(String message);
        String getEnteredEmail();
        void setTitle(int titleResourceId);
        void setHint(int hintResourceId);
        void setSkipBtnText(int buttonResourceId);
    }

    interface Presenter extends BasePresenter {

        void submitEmail();
        void skip();
    }

    interface Navigation {

        /**
         * Receives the list of destinations still to visit after this screen.
         */
        void navigateNext(ArrayList<String> destinations);

    }
}
