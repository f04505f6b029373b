/*
 * Chooses and starts a payment service for a basket, based on the provider's ID. Both public entry
 * points lead into dispatchPayment. It derives the recurring ID and payment types from the chosen
 * option, or from all of the basket's options when there is none, then builds a BasketCheckout and
 * starts an Adyen, Epay or PayPal service. Instances come only from the Builder, which rejects a
 * missing activity or basket. The field paymentService holds the service started last.
 */
package com.app.tgtg.services.purchase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.activities.user.paymentdetail.PaymentType;
import com.app.tgtg.activities.user.purchase.checkout.CheckoutActivity;
import com.app.tgtg.activities.user.purchase.payment.EpayPaymentActivity;
import com.app.tgtg.listeners.ObservablePaymentActivity;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.payment.Basket;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.request.BasketCheckout;

import java.util.ArrayList;
import java.util.List;

public class PaymentManager
{
    private ObservablePaymentActivity activity;
    private Basket basket;
    private PaymentService paymentService;

    private PaymentManager(@NonNull Builder builder)
    {
        this.activity = builder.activity;
        this.basket = builder.basket;
    }

    /**
     * Without an option, the types come from every basket option and there is no recurring ID.
     */
    public void startPaymentWithProvider(final int quantity,
                                         final PaymentProvider paymentProvider,
                                         PaymentListeners.CompleteListener completeListener)
    {
        dispatchPayment(quantity, paymentProvider, null, completeListener);
    }

    public void startPaymentWithOption(final int quantity,
                                       final PaymentOption paymentOption,
                                       PaymentListeners.CompleteListener completeListener)
    {
        // The provider comes from the option's payment method, so paymentOption and its
        // paymentMethod must both be non-null here.
        dispatchPayment(quantity, paymentOption.paymentMethod.paymentProvider, paymentOption, completeListener);
    }

    private void dispatchPayment(final int quantity, final PaymentProvider paymentProvider, @Nullable final PaymentOption paymentOption, PaymentListeners.CompleteListener completeListener)
    {
        // Example: an option whose recurring information has recurring ID r gives r. A null
        // option, or missing recurring information, gives null.
        String recurringId = (paymentOption != null && paymentOption.getRecurringInformation() != null) ?
                paymentOption.getRecurringInformation().getRecurringId()
                :
                null;
        // An option with a payment method sends only that one type. Otherwise every basket
        // option's type is sent.
        PaymentType[] paymentTypes = (paymentOption != null && paymentOption.paymentMethod != null) ?
                new PaymentType[]{paymentOption.paymentMethod.paymentType} : getPaymentTypes();
        // A missing provider or provider ID returns silently, and the complete listener is never
        // called.
        if (paymentProvider == null || paymentProvider.getProviderId() == null)
        {
            return;
        }
        // Matching is case-insensitive, so "adyen" starts Adyen. Any other ID does nothing.
        switch (paymentProvider.getProviderId().toUpperCase())
        {
            case "ADYEN":
                startAdyenPayment(new BasketCheckout(quantity, paymentTypes, paymentProvider, recurringId), paymentOption, completeListener);
                break;
            case "EPAY":
                startEpayPayment(new BasketCheckout(quantity, paymentTypes, paymentProvider, recurringId), paymentOption, completeListener);
                break;
            case "PAYPAL":
                startPaypalPayment(new BasketCheckout(quantity, paymentTypes, paymentProvider, recurringId), paymentOption, completeListener);
                break;
        }
    }

    /**
     * One type is added per basket option, duplicates included. Example: two card options give an
     * array of two types. Each option's paymentMethod must be non-null.
     */
    private PaymentType[] getPaymentTypes()
    {
        List<PaymentType> paymentTypes = new ArrayList<>();
        if (basket != null && basket.paymentOptions != null)
        {
            for (PaymentOption option : basket.paymentOptions)
            {
                paymentTypes.add(option.paymentMethod.paymentType);
            }
        }
        return paymentTypes.toArray(new PaymentType[0]);
    }

    private void startAdyenPayment(BasketCheckout basketCheckout, @Nullable final PaymentOption paymentOption, PaymentListeners.CompleteListener completeListener)
    {
        paymentService = new AdyenPaymentService(activity, basket, basketCheckout, paymentOption, completeListener);
        paymentService.startPayment();
    }

    private void startEpayPayment(BasketCheckout basketCheckout, @Nullable final PaymentOption paymentOption, PaymentListeners.CompleteListener completeListener)
    {
        // Without a recurring ID, ePay needs an EpayPaymentActivity with a WebView for its window;
        // otherwise nothing starts. With a recurring ID, no WebView is needed.
        if (basketCheckout.recurringId == null)
        {
            if (activity instanceof EpayPaymentActivity && ((EpayPaymentActivity) activity).getPaymentWebView() != null)
            {
                paymentService = new EpayPaymentService(activity,
                        ((EpayPaymentActivity) activity).getPaymentWebView(),
                        basket,
                        basketCheckout,
                        paymentOption,
                        completeListener);
                paymentService.startPayment();
            }
        }
        else
        {
            paymentService = new EpayPaymentService(activity, basket, basketCheckout, paymentOption, completeListener);
            paymentService.startPayment();
        }
    }

    private void startPaypalPayment(BasketCheckout basketCheckout, @Nullable final PaymentOption paymentOption, PaymentListeners.CompleteListener completeListener)
    {
        // The cast throws ClassCastException unless the activity is a CheckoutActivity.
        paymentService = new PaypalPaymentService((CheckoutActivity) activity, basket, basketCheckout, paymentOption, completeListener);
        paymentService.startPayment();
    }

    public static class Builder
    {
        private ObservablePaymentActivity activity;
        private Basket basket;

        public Builder setActivity(final ObservablePaymentActivity activity)
        {
            this.activity = activity;
            return this;
        }

        public Builder setBasket(final Basket basket)
        {
            this.basket = basket;
            return this;
        }

        /**
         * Validation happens after construction, so an incomplete builder never returns a manager.
         */
        public PaymentManager build()
        {
            PaymentManager manager = new PaymentManager(this);
            if (manager.activity == null)
            {
                throw new IllegalStateException("Activity cannot be null!");
            }
            if (manager.basket == null)
            {
                throw new IllegalStateException("Basket cannot be null!");
            }
            return manager;
        }
    }
}
