// Stand-in for Adyen Checkout 2.x's StartPaymentParameters: the payment session to pay.
package com.adyen.checkout.core;

public class StartPaymentParameters {

    private final String paymentSession;

    public StartPaymentParameters(String paymentSession) {
        this.paymentSession = paymentSession;
    }

    public String getPaymentSession() {
        return paymentSession;
    }
}
