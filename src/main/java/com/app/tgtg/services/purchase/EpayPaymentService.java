/*
 * Pays for a basket through ePay. startPayment goes straight to startCheckout. When the payment
 * option carries recurring information, the checkout result's reference ID completes the basket at
 * once. Otherwise a form of merchant, price and order fields is loaded into an ePay web payment
 * window. That window's listener reports loading state to an Epay-aware listener. On the first
 * accepted payment it stores the returned subscription and card number on the option and completes
 * the basket with the transaction ID.
 */
package com.app.tgtg.services.purchase;

import android.util.Log;
import android.webkit.WebView;

import com.app.tgtg.AppConstants;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.model.payment.Basket;
import com.app.tgtg.model.payment.CheckoutResult;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.RecurringPaymentInformation;
import com.app.tgtg.model.payment.SupportedPaymentProviderConstant;
import com.app.tgtg.model.payment.request.BasketCheckout;
import com.app.tgtg.model.payment.request.BasketComplete;

import eu.epay.library.EpayWebView;
import eu.epay.library.PaymentResultListener;

import java.util.HashMap;
import java.util.Map;

public class EpayPaymentService extends PaymentService
{
    /**
     * Stays null with the shorter constructor. Only the non-recurring branch of
     * handleCheckoutResult reads it.
     */
    private WebView webView;
    private Map<String, String> formParams;
    /**
     * Cleared after the first accepted payment, so later PaymentAccepted calls do not complete the
     * basket again.
     */
    private boolean acceptingResult = true;

    public EpayPaymentService(ActivityBase activity, WebView webView,
                              Basket basket,
                              BasketCheckout basketCheckout,
                              PaymentOption paymentOption,
                              PaymentListeners.CompleteListener completeListener)
    {
        super(activity, basket, basketCheckout, paymentOption, completeListener);
        this.webView = webView;
    }

    public EpayPaymentService(ActivityBase activity,
                              Basket basket,
                              BasketCheckout basketCheckout,
                              PaymentOption paymentOption,
                              PaymentListeners.CompleteListener completeListener)
    {
        super(activity, basket, basketCheckout, paymentOption, completeListener);
    }

    @Override
    public void startPayment()
    {
        startCheckout();
    }


    @Override
    protected void handleCheckoutResult(CheckoutResult checkoutResult)
    {
        final UserData userData = UserDataManager.getInstance().getUserData();
        // A null option, or an option without recurring information, takes the payment window
        // path.
        boolean isRecurring = paymentOption != null
                && paymentOption.getRecurringInformation() != null;
        if (isRecurring)
        {
            // The checkout result's reference ID is the payload, and no card information is sent.
            BasketComplete basketComplete = new BasketComplete(SupportedPaymentProviderConstant.createEpayProvider(), checkoutResult.getReferenceId(), userData.getUserId());
            completeBasket(basketComplete);
        }
        else
        {
            // Setup parameters
            formParams = new HashMap<String, String>();
            formParams.put("merchantnumber", AppConstants.getClientId());
            formParams.put("currency", checkoutResult.getTotalPrice().currency);
            formParams.put("amount", String.valueOf(checkoutResult.getTotalPrice().minorUnits)); // amount in the smallest price unit of the currency
            formParams.put("language", "0");
            formParams.put("paymentcollection", "1");
            formParams.put("lockpaymentcollection", "1");
            formParams.put("encoding", "UTF-8");
            formParams.put("instantcapture", "0");
            formParams.put("description", "");
            formParams.put("subscription", "1");
            formParams.put("subscriptionname", userData.getUserId());
            // The order ID is the checkout's reference ID, the same value the recurring branch
            // sends as its payload.
            formParams.put("orderid", checkoutResult.getReferenceId());
            formParams.put("group", "AddAndPurchase");

            // Create the EpayWebview
            EpayWebView epayWebView = new EpayWebView(new EpayPaymentListener(), webView, false);

            Log.d("EpayPaymentService", "Load payment window");
            // load the window
            epayWebView.LoadPaymentWindow(formParams);
        }
    }

    private class EpayPaymentListener implements PaymentResultListener
    {
        @Override
        public void PaymentLoadingAcceptPage()
        {
        }

        @Override
        public void PaymentAccepted(Map<String, String> response)
        {
            final UserData userData = UserDataManager.getInstance().getUserData();

            if (acceptingResult)
            {
                Log.d("EpayPaymentService", "Payment accepted " + this.hashCode());
                RecurringPaymentInformation paymentInformation = new RecurringPaymentInformation();
                // Reads the subscription ID, card number and transaction ID from the window's
                // response map. A missing key gives null.
                paymentInformation.setRecurringId(response.get("subscriptionid"));
                paymentInformation.setDisplayValue(response.get("cardno"));
                // The new card information is also written onto the caller's option object when
                // there is one.
                if (paymentOption != null)
                {
                    paymentOption.setRecurringInformation(paymentInformation);
                }
                BasketComplete basketComplete = new BasketComplete(SupportedPaymentProviderConstant.createEpayProvider(), response.get("txnid"), userData.getUserId(), paymentInformation);
                completeBasket(basketComplete);
                acceptingResult = false;
            }
        }

        @Override
        public void PaymentWindowCancelled()
        {
        }

        /**
         * Loading start and finish are forwarded only when the listener implements EpayListener.
         */
        @Override
        public void PaymentWindowLoaded()
        {
            if (getEpayListener() != null)
            {
                getEpayListener().onEpayLoadingFinished();
            }
        }

        @Override
        public void PaymentWindowLoading()
        {
            if (getEpayListener() != null)
            {
                getEpayListener().onEpayLoadingStarted();
            }
        }

        /**
         * An error only ends the loading indicator; the basket is not completed.
         */
        @Override
        public void ErrorOccurred(int errorCode, String errorMessage, String title)
        {
            if (getEpayListener() != null)
            {
                getEpayListener().onEpayLoadingFinished();
            }
        }
    }

    /**
     * Returns null when the listener does not implement EpayListener, which is why every callback
     * checks for null.
     */
    private PaymentListeners.EpayListener getEpayListener()
    {
        if (listener instanceof PaymentListeners.EpayListener)
        {
            return (PaymentListeners.EpayListener) listener;
        }
        else return null;
    }
}
