/*
 * Hosts the checkout screen. onCreate builds a CheckoutView, a CheckoutModel from the "store"
 * parcelable extra, a PurchaseNavigation and a CheckoutPresenter that receives all three.
 * presenter.start runs on every resume, including returns from payment screens. onActivityResult
 * routes outcomes: request code 1 is handled as Adyen and request code 4 as PayPal, and for any
 * other request the result codes 420, 425 and 400 map to cancel or error. Payment results reach
 * the registered observers, and the observer list is cleared when an Adyen or PayPal flow is
 * cancelled or an Adyen flow fails.
 */
package com.app.tgtg.activities.user.purchase.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.adyen.checkout.core.PaymentMethodHandler;
import com.adyen.checkout.core.PaymentResult;
import com.app.tgtg.R;
import com.app.tgtg.activities.user.purchase.PurchaseNavigation;
import com.app.tgtg.customview.PaymentErrorView;
import com.app.tgtg.listeners.ObservablePaymentActivity;
import com.app.tgtg.model.Store;
import com.app.tgtg.util.Util;
import com.paypal.android.sdk.payments.PaymentConfirmation;

public class CheckoutActivity extends ObservablePaymentActivity implements PaymentErrorView.ErrorViewListener {

    public CheckoutView checkoutView;
    private CheckoutPresenter presenter;
    private CheckoutContract.Model model;
    private PurchaseNavigation navigation;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Postponed before the content view is set; CheckoutView starts the transition once the
        // cover image is loaded. The insets padding is applied only after the presenter exists.
        supportPostponeEnterTransition();
        checkoutView = new CheckoutView(this);
        setContentView(checkoutView);
        ButterKnife.bind(this);
        Store connectedShop = getIntent().getParcelableExtra("store");
        model = new CheckoutModel(this, connectedShop);
        navigation = new PurchaseNavigation(this);
        // The presenter is created last, after the view, model and navigation it depends on are
        // ready.
        presenter = new CheckoutPresenter(model, checkoutView, navigation);
        applyInsetsPadding();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start runs on every resume, not only the first one, so coming back from an external
        // payment screen runs it again.
        presenter.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) // Adyen
        {
            if (resultCode == RESULT_OK) {
                // This goes through the overridden notifyPaymentResult below, which also shows the
                // loading indicator.
                notifyPaymentResult(PaymentMethodHandler.Util.getPaymentResult(data));
            } else {
                // The returned exception is discarded. Both non-OK paths then report a cancel to
                // the presenter.
                PaymentMethodHandler.Util.getCheckoutException(data);
                if (resultCode == RESULT_CANCELED) {
                    presenter.onCancelled();
                    Log.d("PAYMENT", "User canceled");
                } else {
                    presenter.onCancelled();
                    Toast.makeText(this, R.string.txt_checkout_on_start_error, Toast.LENGTH_SHORT).show();
                }
                // Observers are dropped after a cancelled or failed Adyen flow, so a stale
                // observer cannot receive a later result.
                observers.clear();
            }
        } else if (requestCode == 4)// PayPal
        {

            if (resultCode == RESULT_OK) {
                // The confirmation is read from the PayPal extra key, and observers are notified
                // only when it is present.
                PaymentConfirmation confirm = (PaymentConfirmation) data.getExtras().get("com.paypal.android.sdk.paymentConfirmation");
                if (confirm != null) {
                    notifyPaymentConfirmation(confirm);
                }
            } else if (resultCode == RESULT_CANCELED) {
                observers.clear();
                presenter.onCancelled();
            } else if (resultCode == 2) {
                presenter.onPaymentError("FAILED");
            }

        } else if (resultCode == 420) {
            presenter.onCancelled();
        } else if (resultCode == 425) {
            presenter.onPaymentError(data.getStringExtra("payment_error_result"));
        } else if (resultCode == 400) {
            presenter.onPaymentError("FAILED");
        }
    }

    @Override
    public void registerObserver(PaymentActivityObserver observer) {
        // Duplicate registrations are ignored. Membership is checked with equals.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
        Log.d("CheckoutActivity", "register: " + observer.hashCode() + ", list: "+ observers.size());
    }

    @Override
    public void unregisterObserver(PaymentActivityObserver observer) {
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
        Log.d("CheckoutActivity", "unregister: " + observer.hashCode() + ", list: "+ observers.size());
    }

    @Override
    protected void notifyPaymentResult(PaymentResult paymentResult) {
        super.notifyPaymentResult(paymentResult);
        // Guarded because the presenter is only assigned in onCreate.
        if (presenter != null) {
            presenter.showLoadingIndicator();
        }
    }

    @Override
    public void onBackPressed() {
        Util.hideKeyboard(this);
        // The basket is cancelled and observers are told the payment finished before
        // super.onBackPressed closes the screen.
        presenter.cancelCheckoutBasket();
        notifyPaymentFinished();
        super.onBackPressed();
    }

    @Override
    public void onErrorViewAction(boolean finishOnDismiss) {
        // Forwards the error view's finishOnDismiss flag so the presenter decides whether to
        // finish.
        presenter.onPaymentErrorDismissed(finishOnDismiss);
    }

}
