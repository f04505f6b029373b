/*
 * Pays for a basket through the PayPal SDK between the two server calls of PaymentService. The
 * constructor registers this object as an observer on the checkout activity and starts
 * PayPalService with a configuration built from AppConstants credentials. startPayment runs the
 * checkout, and handleCheckoutResult converts the server price and opens PayPal's PaymentActivity.
 * onPaymentResult turns a PaymentConfirmation into a BasketComplete, sends it, then unregisters
 * and stops the service. onPaymentDone only unregisters.
 */
package com.app.tgtg.services.purchase;

import android.content.Intent;

import com.app.tgtg.AppConstants;
import com.app.tgtg.R;
import com.app.tgtg.activities.user.purchase.checkout.CheckoutActivity;
import com.app.tgtg.listeners.ObservablePaymentActivity;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.model.payment.Basket;
import com.app.tgtg.model.payment.CheckoutResult;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.Price;
import com.app.tgtg.model.payment.SupportedPaymentProviderConstant;
import com.app.tgtg.model.payment.request.BasketCheckout;
import com.app.tgtg.model.payment.request.BasketComplete;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;

public class PaypalPaymentService extends PaymentService implements ObservablePaymentActivity.PaymentActivityObserver {
    /**
     * Shared by the service intent and the PaymentActivity intent, so both use the same
     * environment and client id.
     */
    private PayPalConfiguration paymentConfig;
    private Intent serviceIntent;
    private CheckoutActivity checkoutActivity;

    public PaypalPaymentService(CheckoutActivity checkoutActivity, Basket basket, BasketCheckout checkout, PaymentOption paymentOption, PaymentListeners.CompleteListener listener) {
        super(checkoutActivity, basket, checkout, paymentOption, listener);

        this.checkoutActivity = checkoutActivity;
        // Registration happens before the PayPal service starts. It is undone in onPaymentResult
        // after a confirmation, or in onPaymentDone.
        this.checkoutActivity.registerObserver(this);
        initPayPal();
    }

    private void initPayPal() {
        // Index 0 is used as the environment and index 1 as the client id, so the array needs at
        // least two entries.
        String[] credentials = AppConstants.getCredentials();
        paymentConfig = new PayPalConfiguration();
        paymentConfig.environment(credentials[0]);
        paymentConfig.clientId(credentials[1]);
        // Only PayPal accounts are offered; card entry inside the PayPal screen is turned off.
        paymentConfig.acceptCreditCards(false);
        paymentConfig.merchantName(this.checkoutActivity.getString(R.string.txt_paypal_merchant_name));
        paymentConfig.forceDefaultsOnSandbox(true);
        paymentConfig.sandboxUserPassword("h86LI0MdD3BSiIt8nE4e");

        serviceIntent = new Intent(this.checkoutActivity, PayPalService.class);
        serviceIntent.putExtra("com.paypal.android.sdk.paypalConfiguration", paymentConfig);
        // Started here and stopped only in onPaymentResult, once a confirmation arrives.
        this.checkoutActivity.startService(serviceIntent);
    }

    @Override
    public void startPayment() {
        this.startCheckout();
    }

    @Override
    protected void handleCheckoutResult(CheckoutResult result) {
        // The server sends the amount as minor units plus a decimals exponent. For example, 1250
        // minor units with decimals 2 gives 1250 / 10^2 = 12.5 in the given currency.
        Price totalPrice = result.getTotalPrice();
        double points = Math.pow(10, totalPrice.decimals);
        BigDecimal bdTotalPrice = new BigDecimal(totalPrice.minorUnits / points);
        // The "authorize" intent asks PayPal for an authorization rather than a sale. The server's
        // reference id is attached as the invoice number.
        PayPalPayment payment = new PayPalPayment(bdTotalPrice, totalPrice.currency, basket.storeInformation.storeName, "authorize");
        payment.invoiceNumber(result.getReferenceId());

        Intent intent = new Intent(checkoutActivity, PaymentActivity.class);
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", paymentConfig);
        intent.putExtra("com.paypal.android.sdk.payment", payment);
        // The PayPal screen's result comes back to checkoutActivity with request code 4.
        this.checkoutActivity.startActivityForResult(intent, 4);
    }

    @Override
    public void onPaymentResult(Object result) {
        // Any result that is not a PaymentConfirmation is ignored here and leaves the observer
        // registered.
        if(result instanceof PaymentConfirmation){
            PaymentConfirmation confirmation = (PaymentConfirmation) result;

            UserData user = UserDataManager.getInstance().getUserData();
            // The PayPal payment id from the proof of payment is sent with the current user's id
            // to finish the basket on the server.
            BasketComplete orderBasket = new BasketComplete(SupportedPaymentProviderConstant.createPayPalProvider(), confirmation.getProofOfPayment().getPaymentId(), user.getUserId());
            completeBasket(orderBasket);

            // Stops this object from receiving further payment results once completion has been
            // requested.
            this.checkoutActivity.unregisterObserver(this);
            this.checkoutActivity.stopService(serviceIntent);
        }
    }

    @Override
    public void onPaymentDone() {
        this.checkoutActivity.unregisterObserver(this);
    }
}
