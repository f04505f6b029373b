/*
 * Pairs one payment provider with the payment types it supports, serialized under payment_provider
 * and payment_types.
 */
package com.app.tgtg.model.payment;

import com.app.tgtg.activities.user.paymentdetail.PaymentType;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SupportedPayments {
    @JsonProperty("payment_provider")
    public PaymentProvider paymentProvider;


    @JsonProperty("payment_types")
    public PaymentType[] paymentTypes;

    /**
     * Stores the given array reference itself, so later changes to that array show here.
     */
    public SupportedPayments(PaymentProvider paymentProvider, PaymentType[] paymentTypes) {
        this.paymentProvider = paymentProvider;
        this.paymentTypes = paymentTypes;
    }
}
