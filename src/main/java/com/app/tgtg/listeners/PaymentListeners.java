/*
 * Callback contracts for the payment flow: completion, basket updates and payment window loading.
 * Implementers receive results through these methods rather than through return values.
 */
package com.app.tgtg.listeners;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.ReceiptInfo;

/**
 * Groups payment callback interfaces. EpayListener inherits every CompleteListener callback and
 * adds the start and end of loading the payment window.
 */
public interface PaymentListeners {

    interface CompleteListener {
        /**
         * Only info may be null; the other reference arguments are marked non-null.
         */
        void onPaymentComplete(@Nullable ReceiptInfo info, @NonNull PaymentOption option, int quantity, boolean askToSaveCard, @NonNull String basketId, @NonNull PaymentProvider paymentProvider);
        void onPaymentSettled();
        void onPaymentError(@NonNull String message);
    }

    interface BasketListener {
        void onBasketUpdated();
        /**
         * Errors split three ways: connection failure, server failure, or a failure carrying a
         * message.
         */
        void onBasketConnectionError();
        void onBasketServerError();
        void onBasketError(@NonNull String message);
    }

    interface EpayListener extends PaymentListeners.CompleteListener {
        void onEpayLoadingStarted();
        void onEpayLoadingFinished();
    }

    /**
     * Declares no methods, so any class can implement it without overriding anything.
     */
    interface CheckoutListener {

    }
}
