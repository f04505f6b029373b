// Stand-in for Adyen Checkout 2.x's CheckoutSetupParameters: what the app's backend needs to
// open a payment session.
package com.adyen.checkout.ui;

public class CheckoutSetupParameters {

    private final String sdkToken;
    private final String returnUrl;

    public CheckoutSetupParameters(String sdkToken, String returnUrl) {
        this.sdkToken = sdkToken;
        this.returnUrl = returnUrl;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
