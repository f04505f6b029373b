/*
 * Pairs a payment provider with a save value, serialized as payment_provider and save.
 */
package com.app.tgtg.model.payment;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SaveCard {

    @JsonProperty("payment_provider")
    public PaymentProvider provider;

    @JsonProperty("save")
    public String saveCard;

}
