/*
 * Drives the success screen. The constructor fills the view at once with the title, description,
 * purchase count and, when requested, the save-card texts, while start() only hands the view its
 * presenter. Either button ends the step through navigation.onComplete(true). The save-card choice
 * is sent to the server asynchronously and navigation does not wait for the reply, which is only
 * logged.
 */
package com.app.tgtg.activities.postpurchase.success;

import android.util.Log;

import com.app.tgtg.R;
import com.app.tgtg.analytics.LeanplumManager;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.SaveCard;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuccessPresenter implements SuccessContract.Presenter {

    private SuccessContract.View view;
    private SuccessContract.Navigation navigation;
    private int purchaseCount;
    private boolean showSaveCard;
    private String basketId;
    private PaymentProvider provider;

    public SuccessPresenter(SuccessContract.View view, SuccessContract.Navigation navigation, int purchaseCount, boolean showSaveCard, String basketId, PaymentProvider provider) {

        this.view = view;
        this.navigation = navigation;
        this.purchaseCount = purchaseCount;
        this.showSaveCard = showSaveCard;
        this.basketId = basketId;
        this.provider = provider;
        // Runs before start(), so the view must accept setter calls before it has a presenter.
        showPurchaseDetails();
    }

    @Override
    public void onViewAttached() {
        view.animateIn();
    }

    public void showPurchaseDetails() {
        view.setTitle(R.string.txt_purchase_success_video_title);
        view.setDescription(R.string.txt_purchase_success_video_description);

        view.setPurchaseCount(purchaseCount);
        view.setSaveCardVisible( showSaveCard );
        // The started event is tracked only when the save-card section is shown.
        if( showSaveCard ){
            view.setCardDescription(R.string.txt_success_save_card_description);
            view.setPositiveBtn(R.string.txt_success_save_card_positive_btn);
            view.setNegativeBtn(R.string.txt_gps_opt_in_maybe_later);
            LeanplumManager.getInstance().track("Temp_Post-Purchase_Store_Card_Started");
        }
    }

    @Override
    public void onPositiveClicked() {

        // Without the save-card section this button is a plain continue, so nothing is sent.
        if(showSaveCard){
            saveCard("yes");
        }
        navigation.onComplete( true );
    }

    @Override
    public void onNegativeClicked() {
        // There is no showSaveCard check here: the view attaches a listener to the negative button
        // only when the section is visible.
        saveCard("no");
        navigation.onComplete( true );
    }

    @Override
    public void start() {
        view.setPresenter(this);
    }

    /**
     * The argument is "yes" or "no" and is upper-cased for the request, e.g. "yes" becomes "YES",
     * while the event check below compares the original lowercase argument.
     */
    private void saveCard(String saveCard){
        SaveCard saveCardData = new SaveCard();
        saveCardData.saveCard = saveCard.toUpperCase();
        saveCardData.provider = provider;
        TooGoodToGoApi.getDefault().getUserDataService().saveCard(
                basketId,
                UserDataManager.getInstance().getUserData().getAccessToken(),
                saveCardData
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("SAVECARD", "SUCCESS");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("SAVECARD", "FAILURE");
            }
        });

        if( saveCard.equals("yes") ){
            LeanplumManager.getInstance().track("Temp_Post-Purchase_Store_Card_Completed");
        }
    }
}
