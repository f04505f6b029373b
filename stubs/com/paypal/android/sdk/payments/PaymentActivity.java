// Stand-in for the PayPal Android SDK's PaymentActivity, started for a result with a
// PayPalPayment. It takes no money and finishes at once: RESULT_CANCELED, or RESULT_OK with a
// PaymentConfirmation (payment id "PAY-<uuid>") when a test set the next result paid
// (setNextResultPaid); RESULT_EXTRAS_INVALID without a payment.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class PaymentActivity extends Activity {

    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payment";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";
    public static final int RESULT_EXTRAS_INVALID = 2;

    private static boolean nextResultPaid;

    /**
     * For tests only: the next payment answers paid (RESULT_OK) instead of cancelled.
     */
    public static void setNextResultPaid(boolean paid) {
        nextResultPaid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getIntent().hasExtra(EXTRA_PAYMENT)) {
            setResult(RESULT_EXTRAS_INVALID);
        } else if (nextResultPaid) {
            nextResultPaid = false;
            PaymentConfirmation confirmation = new PaymentConfirmation(new ProofOfPayment("PAY-" + UUID.randomUUID()));
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_CONFIRMATION, confirmation));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
