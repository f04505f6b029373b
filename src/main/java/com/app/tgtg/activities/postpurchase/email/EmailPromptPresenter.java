/*
 * Drives the email prompt. On start it fills the view's texts; on submit it validates the typed
 * email and sends it with the receipt id to the user-data service. Whether the call succeeds, is
 * refused by the server or fails to connect, the presenter shows a message where needed and then
 * moves on with the same destination list. Only an invalid email keeps the user on the screen.
 * Skip moves on without any request.
 */
package com.app.tgtg.activities.postpurchase.email;

import com.app.tgtg.R;
import com.app.tgtg.analytics.LeanplumManager;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.UpdateEmailResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmailPromptPresenter implements EmailPromptContract.Presenter {

    private final EmailPromptContract.View view;
    private final EmailPromptContract.Navigation navigation;
    private final String receiptId;
    private final ArrayList<String> destinations;

    public EmailPromptPresenter(EmailPromptContract.View view, EmailPromptContract.Navigation navigation, String receiptId, ArrayList<String> destinations) {
        this.view = view;
        this.navigation = navigation;
        this.receiptId = receiptId;
        this.destinations = destinations;
    }

    /**
     * Empty text fails before the format check. The view returns an empty string rather than null,
     * so isEmpty can be called. A valid email also clears any earlier error.
     */
    public boolean isValidEmail(String email) {
        if (email.isEmpty() || Util.isInvalidEmail(email)) {
            this.view.showEmailError(R.string.txt_err_valid_email);
            return false;
        } else {
            this.view.hideError();
            return true;
        }
    }

    public void showPromptTexts() {
        this.view.setTitle(R.string.txt_postpurchase_email_promt_title);
        this.view.setHint(R.string.txt_email);
        this.view.setSkipBtnText(R.string.txt_postpurchase_email_promt_skip_btn);
    }

    public void trackEvent(String name){
        LeanplumManager.getInstance().track(name);
    }

    @Override
    public void start() {
        showPromptTexts();
        view.setPresenter(this);
    }

    @Override
    public void submitEmail() {
        final String email = view.getEnteredEmail();
        if(isValidEmail(email)) {
            // The event is tracked as soon as the email passes validation, before the server has
            // answered.
            trackEvent("Temp_Post-Purchase_Receipt-Email_Optin_Completed");
            UserData userData = UserDataManager.getInstance().getUserData();
            // The request carries the stored user id and token, the receipt id and the typed
            // email.
            TooGoodToGoApi.getDefault()
                    .getUserDataService()
                    .sendInvoiceAndAssignEmail(
                            userData.getUserId(),
                            userData.getUserToken(),
                            receiptId,
                            email
                    )
                    .enqueue(new Callback<UpdateEmailResult>() {
                        @Override
                        public void onResponse(Call<UpdateEmailResult> call, Response<UpdateEmailResult> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                // Status 1 means the request was accepted. The stored email is
                                // replaced only when the server also reports emailUpdated as 1;
                                // otherwise it stays as it was.
                                if (response.body().statusCode == 1) {
                                    if(response.body().emailUpdated == 1) {
                                        userData.setEmail(email);
                                        UserDataManager.getInstance().updateUserData(userData);
                                    }
                                } else {
                                    // Any other status shows the server's own message as a toast.
                                    view.showToast(response.body().msg);
                                }
                            } else {
                                view.showErrorMessage(R.string.txt_error_servers_are_busy);
                            }
                            // Reached after every branch above, so the flow continues even when
                            // the email was not saved.
                            navigation.navigateNext(destinations);
                        }

                        @Override
                        public void onFailure(Call<UpdateEmailResult> call, Throwable error) {
                            view.showErrorMessage(R.string.txt_unable_to_connect_to_internet_please_try_again_later);
                            // A network failure also continues the flow, after a connection error
                            // toast.
                            navigation.navigateNext(destinations);
                        }
                    });
        }
    }

    @Override
    public void skip() {
        navigation.navigateNext(destinations);
    }
}
