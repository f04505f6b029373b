/*
 * Request body for starting a basket checkout: item count, accepted payment types, provider and an
 * optional stored recurring id, each under its snake_case JSON key.
 */
package com.app.tgtg.model.payment.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.activities.user.paymentdetail.PaymentType;
import com.app.tgtg.model.payment.PaymentProvider;
import com.fasterxml.jackson.annotation.JsonProperty;

public class BasketCheckout {
    @JsonProperty("items_count")
    public int itemsCount;

    @JsonProperty("payment_types")
    @NonNull
    public PaymentType[] paymentMethods;

    @JsonProperty("payment_provider")
    @NonNull
    public PaymentProvider paymentProvider;

    @JsonProperty("recurring_id")
    @Nullable
    public String recurringId;

    /**
     * The constructor does not set returnUrl or paymentSdkKey; they stay null unless a caller
     * assigns these public fields.
     */
    @JsonProperty("return_url")
    @Nullable
    public String returnUrl;

    @JsonProperty("payment_sdk_key")
    @Nullable
    public String paymentSdkKey;

    /**
     * recurringId may be null when no stored payment option is used.
     */
    public BasketCheckout(final int itemsCount, @NonNull final PaymentType[] paymentMethods, @NonNull final PaymentProvider paymentProvider, @Nullable final String recurringId) {
        this.itemsCount = itemsCount;
        this.paymentMethods = paymentMethods;
        this.paymentProvider = paymentProvider;
        this.recurringId = recurringId;
    }
}
