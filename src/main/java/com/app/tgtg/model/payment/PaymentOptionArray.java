/*
 * Wraps a server reply listing payment options, with the state string read from the
 * list_payment_options_state key. Jackson ignores unknown keys and leaves absent fields null.
 */
package com.app.tgtg.model.payment;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentOptionArray {
    @JsonProperty("payment_options")
    @Nullable
    public List<PaymentOption> paymentOptions;
    @JsonProperty("list_payment_options_state")
    @Nullable
    public String state;
}
