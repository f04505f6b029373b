// Stand-in for the PayPal Android SDK's ProofOfPayment: the id of a payment.
package com.paypal.android.sdk.payments;

import java.io.Serializable;

public class ProofOfPayment implements Serializable {

    private final String paymentId;

    public ProofOfPayment(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getPaymentId() {
        return paymentId;
    }
}
