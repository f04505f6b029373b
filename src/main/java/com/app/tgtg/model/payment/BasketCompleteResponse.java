/*
 * Holds the server's reply to completing a basket, read by Jackson: a result string, a purchase
 * count, receipt details and a flag.
 */
package com.app.tgtg.model.payment;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BasketCompleteResponse {
    @JsonProperty("result")
    @Nullable
    public String result;
    @JsonProperty("purchase_count")
    public int purchaseCount;
    @JsonProperty("receipt_info")
    @Nullable
    public ReceiptInfo receiptInfo;
    /**
     * The JSON key prompt_to_save_recurring maps to askToSaveCard; if the key is absent the flag
     * stays false.
     */
    @JsonProperty("prompt_to_save_recurring")
    public boolean askToSaveCard;

    @Nullable
    public ReceiptInfo getReceiptInfo() {
        return receiptInfo;
    }
}
