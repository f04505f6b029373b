/*
 * Implements the purchase Navigator on top of a single Activity. Each method either starts the
 * next screen with an Intent or delegates to Navigation.openPostPurchase.
 */
package com.app.tgtg.activities.user.purchase;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.activities.user.purchase.payment.EpayPaymentActivity;
import com.app.tgtg.model.payment.Basket;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.ReceiptInfo;

public class PurchaseNavigation implements PurchaseContract.Navigator {

    private Activity activity;

    public PurchaseNavigation(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openEpayPayment(Basket basket, int quantity, PaymentOption paymentOption, boolean preselected) {
        // The basket, quantity, option and preselected flag are sent as extras under the keys
        // "basket", "quantity", "option" and "preselected_button".
        Intent intent = new Intent(activity, EpayPaymentActivity.class);
        intent.putExtra("basket", basket);
        intent.putExtra("quantity", quantity);
        intent.putExtra("option", paymentOption);
        intent.putExtra("preselected_button", preselected);
        // The screen is started for a result with request code 400, so its outcome comes back
        // through the host activity's onActivityResult.
        activity.startActivityForResult(intent, 400);
    }

    @Override
    public void openPaymentResult(ReceiptInfo receiptInfo, int quantity, boolean askToSaveCard, String basketId, PaymentProvider paymentProvider) {
        // Only the receipt's referenceId is passed on. The rest of the ReceiptInfo is not
        // forwarded.
        Navigation.openPostPurchase(activity, receiptInfo.referenceId, quantity, askToSaveCard, basketId, paymentProvider);
    }

    @Override
    public void returnToHome() {
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK combined with CLEAR_TASK clears the existing task, so MainActivity starts with
        // no back stack behind it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // The transition override applies to the startActivity call just made, and then the
        // current activity is finished.
        activity.overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        activity.finish();
    }
}
