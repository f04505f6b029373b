// Stand-in for Adyen Checkout 2.x's payment method UI: it takes no card and finishes at once,
// RESULT_CANCELED, or RESULT_OK with the payload "paid:<payment session>" when a test set the
// next result paid (CheckoutController.setNextResultPaid).
package com.adyen.checkout.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.adyen.checkout.core.PaymentMethodHandler;

public class PaymentMethodDetailsActivity extends Activity {

    static final String EXTRA_PAYMENT_SESSION = "com.adyen.checkout.paymentSession";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CheckoutController.nextResultPaid) {
            CheckoutController.nextResultPaid = false;
            String session = getIntent().getStringExtra(EXTRA_PAYMENT_SESSION);
            setResult(RESULT_OK, new Intent().putExtra(PaymentMethodHandler.EXTRA_PAYLOAD, "paid:" + session));
        } else {
            setResult(RESULT_CANCELED, new Intent().putExtra(PaymentMethodHandler.EXTRA_ERROR, "Cancelled"));
        }
        finish();
    }
}
