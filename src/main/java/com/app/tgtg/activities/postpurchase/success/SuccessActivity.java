/*
 * Shows the purchase-success screen. It builds a SuccessView, a SuccessNavigation over the
 * intent's receipt id and destinations, and a SuccessPresenter fed with the purchase count,
 * save-card flag, basket id and payment provider from the same intent. The presenter is created in
 * onCreate but only attached to the view by start() in onResume.
 */
package com.app.tgtg.activities.postpurchase.success;

import android.content.Intent;
import android.os.Bundle;

import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.payment.PaymentProvider;

public class SuccessActivity extends ActivityBase {

    private SuccessContract.Presenter presenter;
    private SuccessContract.Navigation navigation;
    private SuccessView successView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        successView = new SuccessView(this);
        setContentView(successView);

        Intent intent = getIntent();
        this.navigation = new SuccessNavigation(this,
                intent.getStringExtra("RECEIPT_ID"),
                intent.getStringArrayListExtra("DESTINATIONS"));
        presenter = new SuccessPresenter(successView,
                navigation,
                intent.getIntExtra("PURCHASE_COUNT",0),
                intent.getBooleanExtra("SHOW_SAVE_CARD", false),
                intent.getStringExtra("BASKET_ID"),
                (PaymentProvider) intent.getParcelableExtra("PROVIDER"));
        applyInsetsPadding();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }
}
