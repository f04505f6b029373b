/*
 * Request body for removing a stored recurring payment option, identified by provider and
 * recurring id for a given user. The fields are package-private but are still serialized because
 * each carries @JsonProperty.
 */
package com.app.tgtg.model.payment.request;

import androidx.annotation.NonNull;

import com.app.tgtg.model.payment.PaymentProvider;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeleteRecurringPaymentOption {
    @JsonProperty("payment_provider")
    @NonNull
    PaymentProvider paymentProvider;

    @JsonProperty("recurring_id")
    @NonNull
    String recurringId;

    @JsonProperty("user_id")
    @NonNull
    String userId;

    public DeleteRecurringPaymentOption(@NonNull final PaymentProvider paymentProvider, @NonNull final String recurringId, @NonNull final String userId) {
        this.paymentProvider = paymentProvider;
        this.recurringId = recurringId;
        this.userId = userId;
    }
}
