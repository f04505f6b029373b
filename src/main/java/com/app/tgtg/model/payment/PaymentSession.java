/*
 * Holds the server's reply to starting a payment session: a Result value plus an optional provider
 * session id and payment id, read by Jackson with unknown keys ignored.
 */
package com.app.tgtg.model.payment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentSession {
    @JsonProperty("result")
    @NonNull
    public Result result;
    @JsonProperty("payment_provider_session_id")
    @Nullable
    public String paymentProviderSessionId;
    @JsonProperty("payment_id")
    @Nullable
    public String paymentId;

    public enum Result {
        // Success
        SUCCESS,
        // Errors
        TEMPORARY_ERROR,
        USER_COUNTRY_NOT_SUPPORTED,
        FAILED
    }
}
