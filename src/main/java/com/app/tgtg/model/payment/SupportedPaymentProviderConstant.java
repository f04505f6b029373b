/*
 * Builds a fixed table of payment providers and the payment types each one accepts.
 * getSupportedPayments pairs ADYEN with all five types, EPAY with credit card only and PAYPAL with
 * PayPal only, using the factory methods below. Every call allocates new arrays and new
 * PaymentProvider objects, so a caller may change what it gets without affecting later calls.
 */
package com.app.tgtg.model.payment;

import androidx.annotation.NonNull;

import com.app.tgtg.activities.user.paymentdetail.PaymentType;

public class SupportedPaymentProviderConstant {

    @NonNull
    public static SupportedPayments[] getSupportedPayments() {
        return new SupportedPayments[] {
          new SupportedPayments(createAdyenProvider(), getAllPaymentTypes()),
          new SupportedPayments(createEpayProvider(), getCreditCardTypes()),
          new SupportedPayments(createPayPalProvider(), getPayPalTypes())
        };
    }

    @NonNull
    public static PaymentType[] getCreditCardTypes() {
        return new PaymentType[] {
          PaymentType.CREDITCARD
        };
    }

    @NonNull
    public static PaymentType[] getPayPalTypes() {
        return new PaymentType[] {
          PaymentType.PAYPAL
        };
    }

    @NonNull
    public static PaymentType[] getAllPaymentTypes() {
        return new PaymentType[] {
          PaymentType.CREDITCARD,
          PaymentType.SOFORT,
          PaymentType.IDEAL,
          PaymentType.PAYPAL,
          PaymentType.GOOGLEPAY
        };
    }

    /**
     * Returns the same single credit card type as getCreditCardTypes, in a fresh array.
     */
    @NonNull
    public static PaymentType[] getDefaultCardTypes() {
        return new PaymentType[] {
          PaymentType.CREDITCARD
        };
    }


    @NonNull
    public static PaymentProvider createAdyenProvider() {
        // Each provider is identified by its id string with version 1; isAdyenProvider matches the
        // ADYEN id set here.
        PaymentProvider paymentProvider = new PaymentProvider();
        paymentProvider.setProviderId("ADYEN");
        paymentProvider.setProviderVersion(1);
        return paymentProvider;
    }

    @NonNull
    public static PaymentProvider createEpayProvider() {
        PaymentProvider paymentProvider = new PaymentProvider();
        paymentProvider.setProviderId("EPAY");
        paymentProvider.setProviderVersion(1);
        return paymentProvider;
    }

    @NonNull
    public static PaymentProvider createPayPalProvider() {
        PaymentProvider paymentProvider = new PaymentProvider();
        paymentProvider.setProviderId("PAYPAL");
        paymentProvider.setProviderVersion(1);
        return paymentProvider;
    }

    public static boolean isAdyenProvider(PaymentProvider paymentProvider) {
        // The comparison ignores case, so "adyen" also matches; getProviderId must return a
        // non-null value or this call throws NullPointerException.
        return paymentProvider.getProviderId().equalsIgnoreCase("ADYEN");
    }
}
