/*
 * Pays for a basket through the Adyen checkout SDK while registered as an observer of the hosting
 * payment activity. startPayment asks the SDK for setup values, stores them on checkout and calls
 * startCheckout. handleCheckoutResult passes the returned provider session ID back to the SDK,
 * tells the listener the payment is settled and opens the payment-method screen. The SDK's
 * PaymentResult then arrives in onPaymentResult; its payload completes the basket, and the
 * observer is removed.
 */
package com.app.tgtg.services.purchase;

import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.adyen.checkout.core.CheckoutException;
import com.adyen.checkout.core.PaymentResult;
import com.adyen.checkout.core.StartPaymentParameters;
import com.adyen.checkout.core.handler.StartPaymentParametersHandler;
import com.adyen.checkout.ui.CheckoutController;
import com.adyen.checkout.ui.CheckoutSetupParameters;
import com.adyen.checkout.ui.CheckoutSetupParametersHandler;
import com.app.tgtg.R;
import com.app.tgtg.listeners.ObservablePaymentActivity;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.model.payment.Basket;
import com.app.tgtg.model.payment.CheckoutResult;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.SupportedPaymentProviderConstant;
import com.app.tgtg.model.payment.request.BasketCheckout;
import com.app.tgtg.model.payment.request.BasketComplete;

public class AdyenPaymentService extends PaymentService implements ObservablePaymentActivity.PaymentActivityObserver
{
    private ObservablePaymentActivity paymentActivity;

    public AdyenPaymentService(ObservablePaymentActivity activity,
                               Basket basket,
                               BasketCheckout basketCheckout,
                               PaymentOption paymentOption,
                               PaymentListeners.CompleteListener completeListener)
    {
        super(activity, basket, basketCheckout, paymentOption, completeListener);
        this.paymentActivity = activity;
        // Registering in the constructor means results reach onPaymentResult. The registration is
        // dropped either after a PaymentResult or in onPaymentDone.
        this.paymentActivity.registerObserver(this);
    }

    @Override
    public void startPayment()
    {
        CheckoutController.startPayment(paymentActivity, new CheckoutSetupParametersHandler()
        {
            @Override
            public void onRequestPaymentSession(@NonNull CheckoutSetupParameters checkoutSetupParameters)
            {
                // Both setup values are written into checkout before startCheckout() runs.
                checkout.paymentSdkKey = checkoutSetupParameters.getSdkToken();
                checkout.returnUrl = checkoutSetupParameters.getReturnUrl();
                Log.d("returnURL", checkoutSetupParameters.getReturnUrl());
                startCheckout();
            }

            @Override
            public void onError(@NonNull CheckoutException e)
            {
                // A setup error only shows a toast, and checkout is never started.
                Toast.makeText(paymentActivity, R.string.txt_checkout_on_start_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void handleCheckoutResult(CheckoutResult checkoutResult)
    {
        // Without a provider session ID, or on an SDK error, only the error toast is shown.
        if (checkoutResult.getPaymentProviderSessionId() != null)
        {
            CheckoutController.handlePaymentSessionResponse(paymentActivity, checkoutResult.getPaymentProviderSessionId(), new StartPaymentParametersHandler()
            {
                @Override
                public void onPaymentInitialized(@NonNull StartPaymentParameters startPaymentParameters)
                {
                    // The listener hears of the settlement before the payment-method screen opens.
                    listener.onPaymentSettled();
                    CheckoutController.getCheckoutHandler(startPaymentParameters)
                            .handlePaymentMethodDetails(paymentActivity, 1);
                }

                @Override
                public void onError(@NonNull CheckoutException e)
                {
                    Toast.makeText(paymentActivity, R.string.txt_checkout_on_start_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
        else
        {
            Toast.makeText(paymentActivity, R.string.txt_checkout_on_start_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPaymentResult(Object result)
    {
        // Results of any other type are ignored, and the observer stays registered.
        if (result instanceof PaymentResult)
        {
            final UserData userData = UserDataManager.getInstance().getUserData();
            // The basket is completed with the Adyen provider, the SDK payload and the current
            // user ID.
            BasketComplete basketComplete = new BasketComplete(SupportedPaymentProviderConstant.createAdyenProvider(),
                    ((PaymentResult) result).getPayload(),
                    userData.getUserId());
            completeBasket(basketComplete);
            // The observer is removed only after completeBasket has been called.
            paymentActivity.unregisterObserver(this);
        }
    }

    @Override
    public void onPaymentDone()
    {
        // Removes the observer when the payment is done, whether or not a PaymentResult arrived.
        paymentActivity.unregisterObserver(this);
    }
}
