/*
 * Activity base that fans payment outcomes out to registered observers. Subclasses call the notify
 * methods, and each observer gets either a payment result object or a done signal. Observers live
 * in a concurrent queue and are deduplicated when they register.
 */
package com.app.tgtg.listeners;

import android.annotation.SuppressLint;
import android.util.Log;

import com.adyen.checkout.core.PaymentResult;
import com.app.tgtg.activities.ActivityBase;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.util.concurrent.ConcurrentLinkedQueue;

@SuppressLint("Registered")
public class ObservablePaymentActivity extends ActivityBase {

    public interface PaymentActivityObserver {

        void onPaymentResult(Object result);

        void onPaymentDone();
    }

    /**
     * A concurrent queue lets observers register or unregister while a notify loop is iterating,
     * without ConcurrentModificationException.
     */
    protected ConcurrentLinkedQueue<PaymentActivityObserver> observers = new ConcurrentLinkedQueue<>();

    public void registerObserver(PaymentActivityObserver observer) {
        // Deduplicates by equals, so registering twice still yields one callback per notification.
        if(!observers.contains(observer)) {
            observers.add(observer);
        }
        Log.d("ObsPaymentActivity", "register: " + observer.hashCode() + ", list: " + observers.size());
    }

    public void unregisterObserver(PaymentActivityObserver observer) {
        observers.remove(observer);
        Log.d("ObsPaymentActivity", "unregister: " + observer.hashCode() + ", list: " + observers.size());
    }

    protected void notifyPaymentResult(PaymentResult result) {
        if(observers.size() == 0)
            return;

        for(PaymentActivityObserver o : observers) {
            o.onPaymentResult(result);
        }
    }

    protected void notifyPaymentConfirmation(PaymentConfirmation confirmation) {
        if(observers.size() == 0)
            return;

        for(PaymentActivityObserver o : observers) {
            // Both result types reach the same onPaymentResult(Object), so observers must tell
            // them apart by type.
            o.onPaymentResult(confirmation);
        }
    }

    protected void notifyPaymentFinished() {
        if(observers.size() == 0)
            return;

        for(PaymentActivityObserver o : observers) {
            o.onPaymentDone();
        }
    }
}
