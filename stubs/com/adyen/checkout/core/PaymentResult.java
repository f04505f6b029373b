// Stand-in for Adyen Checkout 2.x's PaymentResult: the payload the app sends on to its backend to
// complete the payment.
package com.adyen.checkout.core;

public class PaymentResult {

    private final String payload;

    public PaymentResult(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
