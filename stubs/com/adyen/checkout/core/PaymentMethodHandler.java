// Stand-in for Adyen Checkout 2.x's PaymentMethodHandler: opens the payment UI for a result, and
// Util reads that result (RESULT_OK: a PaymentResult; otherwise a CheckoutException).
package com.adyen.checkout.core;

import android.app.Activity;
import android.content.Intent;

public interface PaymentMethodHandler {

    String EXTRA_PAYLOAD = "com.adyen.checkout.payload";
    String EXTRA_ERROR = "com.adyen.checkout.error";

    void handlePaymentMethodDetails(Activity activity, int requestCode);

    class Util {

        public static PaymentResult getPaymentResult(Intent data) {
            return data == null ? null : new PaymentResult(data.getStringExtra(EXTRA_PAYLOAD));
        }

        public static CheckoutException getCheckoutException(Intent data) {
            String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
            return new CheckoutException(error == null ? "Cancelled" : error);
        }
    }
}
