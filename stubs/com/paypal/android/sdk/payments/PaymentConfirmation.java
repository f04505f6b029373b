// Stand-in for the PayPal Android SDK's PaymentConfirmation: what a paid PaymentActivity returns.
package com.paypal.android.sdk.payments;

import java.io.Serializable;

public class PaymentConfirmation implements Serializable {

    private final ProofOfPayment proofOfPayment;

    public PaymentConfirmation(ProofOfPayment proofOfPayment) {
        this.proofOfPayment = proofOfPayment;
    }

    public ProofOfPayment getProofOfPayment() {
        return proofOfPayment;
    }
}
