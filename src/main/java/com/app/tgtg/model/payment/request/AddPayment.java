/*
 * Holds the body sent to the API when recording a payment: which provider handled it, the
 * provider's result string, the user, an optional payment id and optional recurring-payment
 * details. Jackson writes each field under its snake_case key, and unknown keys are skipped when
 * reading.
 */
package com.app.tgtg.model.payment.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.RecurringPaymentInformation;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Wrapper object for submitting payment information to the API
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddPayment {
    @JsonProperty("payment_id")
    @Nullable
    private String paymentId;

    @JsonProperty("payment_provider")
    @NonNull
    private PaymentProvider paymentProvider;

    @JsonProperty("payment_result")
    @NonNull
    public String paymentResult;

    /**
     * Left out of the JSON entirely when null, so a one-off payment sends no recurring_information
     * key.
     */
    @JsonProperty("recurring_information")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Nullable
    public RecurringPaymentInformation recurringPaymentInformation;

    @JsonProperty("user_id")
    @NonNull
    public String userId;

    /**
     * Copies each argument straight into its field; only paymentId and recurringPaymentInformation
     * may be null.
     */
    public AddPayment(@Nullable final String paymentId, @NonNull final PaymentProvider paymentProvider, @NonNull final String paymentResult, @Nullable final RecurringPaymentInformation recurringPaymentInformation, @NonNull final String userId) {
        this.paymentId = paymentId;
        this.paymentProvider = paymentProvider;
        this.paymentResult = paymentResult;
        this.recurringPaymentInformation = recurringPaymentInformation;
        this.userId = userId;
    }
}
