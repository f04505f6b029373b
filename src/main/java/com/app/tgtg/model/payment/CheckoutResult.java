/*
 * Holds a checkout reply read by Jackson. Most fields are private and filled directly through
 * their @JsonProperty annotations, and getters give read-only access to several of them. Unknown
 * keys are ignored and absent keys leave objects null.
 */
package com.app.tgtg.model.payment;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckoutResult {
    /**
     * Stored as a raw string, not an enum, so Jackson accepts whatever result text the server
     * sends.
     */
    @JsonProperty("result")
    @Nullable
    private String result;
    @JsonProperty("payment_provider_session_id")
    @Nullable
    private String paymentProviderSessionId;
    @JsonProperty("receipt_info")
    @Nullable
    private ReceiptInfo receiptInfo;
    /**
     * Public primitive, unlike the other fields, so an absent key leaves it at 0 rather than null.
     */
    @JsonProperty("purchase_count")
    public int purchaseCount;
    @JsonProperty("payment_option")
    @Nullable
    private PaymentOption paymentOption;
    @JsonProperty("total_price")
    @Nullable
    private Price totalPrice;
    @JsonProperty("reference_id")
    @Nullable
    private String referenceId;

    @Nullable
    public String getPaymentProviderSessionId() {
        return paymentProviderSessionId;
    }

    @Nullable
    public ReceiptInfo getReceiptInfo() {
        return receiptInfo;
    }

    @Nullable
    public String getResult() {
        return result;
    }

    @Nullable
    public Price getTotalPrice() {
        return totalPrice;
    }

    @Nullable
    public String getReferenceId() {
        return referenceId;
    }
}
