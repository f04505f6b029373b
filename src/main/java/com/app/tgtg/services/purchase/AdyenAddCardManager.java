/*
 * Adyen variant of the add-card flow. The Adyen checkout SDK supplies the SDK token and return URL
 * for the session request, and the returned provider session ID is handed back to the SDK. The SDK
 * then opens its payment-method screen with request code 1. The screen's result, received in
 * onActivityResult, resolves the emitter with a payload string and no recurring information.
 */
package com.app.tgtg.services.purchase;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.adyen.checkout.core.CheckoutException;
import com.adyen.checkout.core.PaymentMethodHandler;
import com.adyen.checkout.core.StartPaymentParameters;
import com.adyen.checkout.core.handler.StartPaymentParametersHandler;
import com.adyen.checkout.ui.CheckoutController;
import com.adyen.checkout.ui.CheckoutSetupParameters;
import com.adyen.checkout.ui.CheckoutSetupParametersHandler;
import com.app.tgtg.R;
import com.app.tgtg.exceptions.PaymentException;
import com.app.tgtg.model.payment.PaymentSession;
import com.app.tgtg.model.payment.SupportedPaymentProviderConstant;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

public class AdyenAddCardManager extends AddCardManager
{
    public AdyenAddCardManager()
    {
        // Adyen uses the default card types as its payment types.
        super(SupportedPaymentProviderConstant.getDefaultCardTypes());
    }

    @Override
    public void onActivityResult(int resultCode, Intent data)
    {
        // With RESULT_OK the payment result's payload becomes the Pair's first value. With any
        // code other than OK or cancel, the checkout exception's payload is sent the same way. In
        // both cases addPayment posts it, and handlePaymentResult maps the server's answer. A
        // cancelled screen leaves the emitter as it is.
        if (resultCode == Activity.RESULT_OK)
        {
            emitter.onSuccess(new Pair<>(PaymentMethodHandler.Util.getPaymentResult(data).getPayload(), null));
        }
        else if (resultCode == Activity.RESULT_CANCELED)
        {
            // Shopper canceled the payment process.
        }
        else
        {
            emitter.onSuccess(new Pair<>(PaymentMethodHandler.Util.getCheckoutException(data).getPayload(), null));
        }
    }

    /**
     * The SDK callback resolves the Maybe with the pair (SDK token, return URL). Any SDK error
     * becomes a FAILED PaymentException.
     */
    private void fetchCheckoutParameters(MaybeEmitter emitter) throws Exception
    {
        CheckoutController.startPayment(activity, new CheckoutSetupParametersHandler()
        {
            @Override
            public void onRequestPaymentSession(@NonNull CheckoutSetupParameters checkoutSetupParameters)
            {
                emitter.onSuccess(new Pair<>(checkoutSetupParameters.getSdkToken(),
                            checkoutSetupParameters.getReturnUrl()));
            }

            @Override
            public void onError(@NonNull CheckoutException e)
            {
                emitter.onError(new PaymentException("FAILED"));
            }
        });
    }

    @Override
    protected Maybe<Pair<String, String>> requestProviderToken()
    {
        // Maybe.create defers the SDK call until subscription, which start() places on the IO
        // scheduler.
        return Maybe.create(emitter -> fetchCheckoutParameters(emitter));
    }

    @Override
    protected void startPaymentUi(PaymentSession session)
    {
        // Nothing is opened when the session carries no provider session ID.
        if (session.paymentProviderSessionId != null)
        {
            CheckoutController.handlePaymentSessionResponse(activity, session.paymentProviderSessionId, new StartPaymentParametersHandler()
            {
                @Override
                public void onError(@NonNull CheckoutException e)
                {
                    // After the error toast, the step completes empty, so neither the success
                    // listener nor the error listener of start() runs.
                    Toast.makeText(activity, R.string.txt_checkout_on_start_error, Toast.LENGTH_SHORT).show();
                    emitter.onComplete();
                }

                @Override
                public void onPaymentInitialized(@NonNull StartPaymentParameters startPaymentParameters)
                {
                    // Opens the SDK's payment-method details screen with request code 1.
                    CheckoutController.getCheckoutHandler(startPaymentParameters)
                            .handlePaymentMethodDetails(activity, 1);
                }
            });
        }
    }
}
