// Stand-in for Adyen Checkout 2.x's CheckoutSetupParametersHandler.
package com.adyen.checkout.ui;

import com.adyen.checkout.core.CheckoutException;

public interface CheckoutSetupParametersHandler {

    void onRequestPaymentSession(CheckoutSetupParameters checkoutSetupParameters);

    void onError(CheckoutException error);
}
