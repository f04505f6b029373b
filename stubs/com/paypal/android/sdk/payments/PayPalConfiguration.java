// Stand-in for the PayPal Android SDK's PayPalConfiguration (com.paypal.android.sdk.payments),
// not served by any registry: holds the settings the app makes.
package com.paypal.android.sdk.payments;

import java.io.Serializable;

/**
 * Serializable here, while the SDK's class is Parcelable. Either way it can travel as an intent
 * extra.
 */
public class PayPalConfiguration implements Serializable {

    private String environment;
    private String clientId;
    private boolean acceptCreditCards = true;
    private String merchantName;
    private boolean forceDefaultsOnSandbox;
    private String sandboxUserPassword;

    public PayPalConfiguration environment(String environment) {
        this.environment = environment;
        return this;
    }

    public PayPalConfiguration clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public PayPalConfiguration acceptCreditCards(boolean acceptCreditCards) {
        this.acceptCreditCards = acceptCreditCards;
        return this;
    }

    public PayPalConfiguration merchantName(String merchantName) {
        this.merchantName = merchantName;
        return this;
    }

    public PayPalConfiguration forceDefaultsOnSandbox(boolean forceDefaultsOnSandbox) {
        this.forceDefaultsOnSandbox = forceDefaultsOnSandbox;
        return this;
    }

    public PayPalConfiguration sandboxUserPassword(String sandboxUserPassword) {
        this.sandboxUserPassword = sandboxUserPassword;
        return this;
    }
}
