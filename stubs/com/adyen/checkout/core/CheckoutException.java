// Stand-in for Adyen Checkout 2.x's CheckoutException (com.adyen.checkout.core), not served by
// any registry.
package com.adyen.checkout.core;

public class CheckoutException extends Exception {

    public CheckoutException(String message) {
        super(message);
    }

    /**
     * The stand-in's errors come from no payment provider, so they carry no payload.
     */
    public String getPayload() {
        return null;
    }
}
