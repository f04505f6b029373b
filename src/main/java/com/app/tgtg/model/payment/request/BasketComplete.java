/*
 * Request body for completing a basket payment with the provider's result for a given user, in two
 * forms: with or without recurring-payment details.
 */
package com.app.tgtg.model.payment.request;

import androidx.annotation.NonNull;

import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.RecurringPaymentInformation;
import com.fasterxml.jackson.annotation.JsonProperty;

public class BasketComplete {
    @JsonProperty("payment_provider")
    @NonNull
    public PaymentProvider paymentProvider;

    @JsonProperty("payment_result")
    @NonNull
    public String paymentResult;

    @JsonProperty("user_id")
    @NonNull
    public String userId;

    @JsonProperty("recurring_information")
    @NonNull
    public RecurringPaymentInformation recurringPaymentInformation;

    /**
     * Leaves recurringPaymentInformation null, for a completion that sends no recurring payment
     * option.
     */
    public BasketComplete(@NonNull final PaymentProvider paymentProvider, @NonNull final String paymentResult, @NonNull final String userId) {
        this.paymentProvider = paymentProvider;
        this.paymentResult = paymentResult;
        this.userId = userId;
    }

    /**
     * Same as the three-argument form, but also attaches the recurring-payment details to send.
     */
    public BasketComplete(@NonNull final PaymentProvider paymentProvider, @NonNull final String paymentResult, @NonNull final String userId, @NonNull final RecurringPaymentInformation recurringPaymentInformation) {
        this.paymentProvider = paymentProvider;
        this.paymentResult = paymentResult;
        this.userId = userId;
        this.recurringPaymentInformation = recurringPaymentInformation;
    }
}
