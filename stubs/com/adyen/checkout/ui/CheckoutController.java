// Stand-in for Adyen Checkout 2.x's CheckoutController, not served by any registry. It takes no
// card: the payment UI (PaymentMethodDetailsActivity) answers unpaid (RESULT_CANCELED) unless a
// test has called setNextResultPaid(true) for the next payment.
package com.adyen.checkout.ui;

import android.app.Activity;
import android.content.Intent;

import com.adyen.checkout.core.PaymentMethodHandler;
import com.adyen.checkout.core.StartPaymentParameters;
import com.adyen.checkout.core.handler.StartPaymentParametersHandler;

import java.util.UUID;

public class CheckoutController {

    static boolean nextResultPaid;

    /**
     * For tests only: the next payment UI answers paid (RESULT_OK) instead of cancelled.
     */
    public static void setNextResultPaid(boolean paid) {
        nextResultPaid = paid;
    }

    public static void startPayment(Activity activity, CheckoutSetupParametersHandler handler) {
        handler.onRequestPaymentSession(new CheckoutSetupParameters(UUID.randomUUID().toString(),
                "adyencheckout://" + activity.getPackageName()));
    }

    public static void handlePaymentSessionResponse(Activity activity, String paymentSessionResponse,
                                                    StartPaymentParametersHandler handler) {
        handler.onPaymentInitialized(new StartPaymentParameters(paymentSessionResponse));
    }

    public static PaymentMethodHandler getCheckoutHandler(StartPaymentParameters startPaymentParameters) {
        return (activity, requestCode) -> {
            Intent intent = new Intent(activity, PaymentMethodDetailsActivity.class);
            intent.putExtra(PaymentMethodDetailsActivity.EXTRA_PAYMENT_SESSION, startPaymentParameters.getPaymentSession());
            activity.startActivityForResult(intent, requestCode);
        };
    }
}
