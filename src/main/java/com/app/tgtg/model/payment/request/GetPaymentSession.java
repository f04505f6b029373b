/*
 * Request body for opening a payment session with a provider: the payment types to offer, the
 * provider SDK key, the return URL and the user id, all marked required. Unknown keys are ignored
 * if the class is read back from JSON.
 */
package com.app.tgtg.model.payment.request;

import androidx.annotation.NonNull;

import com.app.tgtg.activities.user.paymentdetail.PaymentType;
import com.app.tgtg.model.payment.PaymentProvider;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPaymentSession {
    @JsonProperty("payment_provider")
    @NonNull
    public PaymentProvider paymentProvider;

    @JsonProperty("payment_types")
    @NonNull
    public PaymentType[] paymentTypes;

    @JsonProperty("payment_sdk_key")
    @NonNull
    public String paymentSdkKey;

    @JsonProperty("return_url")
    @NonNull
    public String returnUrl;

    @JsonProperty("user_id")
    @NonNull
    public String userId;

    /**
     * Every argument is marked non-null, but the constructor stores them without checking.
     */
    public GetPaymentSession(@NonNull final PaymentProvider paymentProvider, @NonNull final PaymentType[] paymentTypes, @NonNull final String paymentSdkKey, @NonNull final String returnUrl, @NonNull final String userId) {
        this.paymentProvider = paymentProvider;
        this.paymentTypes = paymentTypes;
        this.paymentSdkKey = paymentSdkKey;
        this.returnUrl = returnUrl;
        this.userId = userId;
    }
}
