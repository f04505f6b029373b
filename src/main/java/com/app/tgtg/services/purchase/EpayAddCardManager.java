/*
 * Epay variant of the add-card flow. It needs no provider token, so the session request goes out
 * with two nulls. After a successful session it navigates to the create-payment screen. That
 * screen's result code and extras become the transaction ID and recurring card information that
 * AddCardManager posts.
 */
package com.app.tgtg.services.purchase;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import com.app.tgtg.Navigation;
import com.app.tgtg.exceptions.PaymentException;
import com.app.tgtg.model.payment.PaymentSession;
import com.app.tgtg.model.payment.RecurringPaymentInformation;
import com.app.tgtg.model.payment.SupportedPaymentProviderConstant;

import io.reactivex.Maybe;

public class EpayAddCardManager extends AddCardManager
{
    public EpayAddCardManager()
    {
        // Epay uses the credit card types as its payment types.
        super(SupportedPaymentProviderConstant.getCreditCardTypes());
    }

    @Override
    public void onActivityResult(int resultCode, Intent data)
    {
        switch (resultCode)
        {
            // Result code 1 carries the card details. The flow succeeds if at least one of the
            // three extras is present. Example: only displayValue is set, giving Pair(null,
            // info(cardMask, null)). With null data, or with all three extras missing, it fails as
            // FAILED. Result codes other than 1 and cancel leave the emitter untouched.
            case 1:
                String recurringId = null;
                String transactionId = null;
                String cardMask = null;
                if (data != null)
                {
                    recurringId = data.getStringExtra("recurringId");
                    transactionId = data.getStringExtra("transactionId");
                    cardMask = data.getStringExtra("displayValue");
                }
                if (recurringId != null || transactionId != null || cardMask != null)
                {
                    emitter.onSuccess(new Pair<>(transactionId, new RecurringPaymentInformation(cardMask, recurringId)));
                }
                else
                {
                    emitter.onError(new PaymentException("FAILED"));
                }
                break;
            // Cancelling ends the flow through onComplete() instead of an error.
            case Activity.RESULT_CANCELED:
                // Shopper canceled the payment process.
                emitter.onComplete();
                break;
        }
    }

    @Override
    protected Maybe<Pair<String, String>> requestProviderToken()
    {
        // Resolves at once, so the session request gets null for both token values.
        return Maybe.just(new Pair<>(null, null));
    }

    @Override
    protected void startPaymentUi(PaymentSession session)
    {
        Navigation.openCreatePayment(activity);
    }

}
