/*
 * Request body carrying the user id and the payment providers the client supports, each written
 * under its snake_case JSON key.
 */
package com.app.tgtg.model.payment.request;

import androidx.annotation.NonNull;

import com.app.tgtg.model.payment.SupportedPayments;
import com.fasterxml.jackson.annotation.JsonProperty;

public class BasketId {
    @JsonProperty("supported_payment_providers")
    @NonNull
    public SupportedPayments[] supportedPayments;

    @JsonProperty("user_id")
    @NonNull
    public String userId;

    public BasketId(@NonNull final SupportedPayments[] supportedPayments, @NonNull final String userId) {
        this.supportedPayments = supportedPayments;
        this.userId = userId;
    }
}
