/*
 * Runs the two server steps of a basket purchase and reports the outcome to a CompleteListener. A
 * subclass's startPayment calls startCheckout, and a checkout result of CONTINUE_PAYMENT or
 * VALIDATE_PAYMENT is handed to the subclass's handleCheckoutResult. That method runs the provider
 * step and then calls completeBasket with what it obtained. Both requests run on the io scheduler
 * and deliver on the Android main thread. Each other checkout outcome, and each completion
 * outcome, ends in one call to either onPaymentComplete or onPaymentError.
 */
package com.app.tgtg.services.purchase;

import androidx.annotation.Nullable;

import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.payment.Basket;
import com.app.tgtg.model.payment.BasketCompleteResponse;
import com.app.tgtg.model.payment.CheckoutResult;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.request.BasketCheckout;
import com.app.tgtg.model.payment.request.BasketComplete;
import com.crashlytics.android.Crashlytics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class PaymentService {
    /**
     * Used only to wrap requests with retryOnUnauthorized and to hold their subscriptions.
     */
    private ActivityBase activity;

    protected Basket basket;
    protected BasketCheckout checkout;
    /**
     * May be null; it is passed unchanged to onPaymentComplete in both completion paths.
     */
    protected @Nullable PaymentOption paymentOption;
    protected PaymentListeners.CompleteListener listener;

    public PaymentService(ActivityBase activity, Basket basket, BasketCheckout checkout, @Nullable PaymentOption paymentOption, PaymentListeners.CompleteListener listener) {
        this.basket = basket;
        this.checkout = checkout;
        this.paymentOption = paymentOption;
        this.listener = listener;
        this.activity = activity;
    }

    public abstract void startPayment();
    protected abstract void handleCheckoutResult(final CheckoutResult result);

    /**
     * Sends the basket id with the checkout request. The subscription is kept in
     * activity.disposables, so disposing that collection drops the pending callbacks.
     */
    protected void startCheckout() {
        Disposable disposable = TooGoodToGoApi.retryOnUnauthorized(TooGoodToGoApi.getAuthenticated().getUserDataService()
                .checkoutBasket(this.basket.basketId, this.checkout), this.activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCheckoutResponse, this::onCheckoutError);

        activity.disposables.add(disposable);
    }

    /**
     * Dispatches on the server's result string, compared case-sensitively. A COMPLETED checkout
     * needs no provider step, so it reports completion with askToSaveCard false, an empty basket
     * id and a null provider. Any other string is passed on verbatim as the error code.
     */
    private void onCheckoutResponse(CheckoutResult result) throws Exception {
        if (result != null && result.getResult() != null) {
            switch (result.getResult()) {
                case "CONTINUE_PAYMENT":
                case "VALIDATE_PAYMENT":
                    this.handleCheckoutResult(result);
                    break;
                case "COMPLETED":
                    this.listener.onPaymentComplete(result.getReceiptInfo(), this.paymentOption, result.purchaseCount, false, "", null);
                    break;
                default:
                    this.listener.onPaymentError(result.getResult());
            }
        } else {
            // A null response and a null result string both fall back to the generic code.
            this.listener.onPaymentError("UNKNOWN_ERROR");
        }
    }

    /**
     * Network or parsing errors reach the listener only as UNKNOWN_ERROR; the throwable itself
     * goes to Crashlytics.
     */
    private void onCheckoutError(Throwable error) throws Exception {
        this.listener.onPaymentError("UNKNOWN_ERROR");
        Crashlytics.logException(error);
    }

    /**
     * Called by subclasses after their provider step. The BasketComplete is captured in the lambda
     * so its paymentProvider can be reported together with the response.
     */
    protected void completeBasket(final BasketComplete basketComplete) {
        Disposable disposable = TooGoodToGoApi.retryOnUnauthorized(TooGoodToGoApi.getAuthenticated().getUserDataService()
                .completeBasket(this.basket.basketId, basketComplete), this.activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onCompleteResponse(basketComplete, response), this::onCompleteError);

        activity.disposables.add(disposable);
    }

    private void onCompleteResponse(BasketComplete basketComplete, BasketCompleteResponse response) throws Exception {
        if (response != null && response.result != null) {
            // Unlike the checkout switch, this comparison ignores case. On success the listener
            // also receives askToSaveCard from this response and the basket id.
            if (response.result.equalsIgnoreCase("COMPLETED")) {
                this.listener.onPaymentComplete(response.getReceiptInfo(), this.paymentOption, response.purchaseCount, response.askToSaveCard, this.basket.basketId, basketComplete.paymentProvider);
            } else {
                this.listener.onPaymentError(response.result);
            }
        } else {
            this.listener.onPaymentError("UNKNOWN_ERROR");
        }
    }

    private void onCompleteError(Throwable error) throws Exception {
        this.listener.onPaymentError("UNKNOWN_ERROR");
        Crashlytics.logException(error);
    }
}
