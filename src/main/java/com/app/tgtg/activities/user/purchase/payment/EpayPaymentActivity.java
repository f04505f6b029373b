/*
 * Runs a web-based payment for a basket and reports the outcome back to the screen that opened it.
 * onCreate reads the quantity, the preselected flag, a payment option or provider, and the basket
 * from the intent. It then builds a PaymentManager for this activity and basket and starts the
 * payment, passing itself as the EpayListener. The listener callbacks swap the loader and the web
 * view while the payment page loads. On completion they send analytics and open the result screen.
 * On error they finish with result code 425 and the error text. Back finishes with result code
 * 420.
 */
package com.app.tgtg.activities.user.purchase.payment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.user.purchase.PurchaseNavigation;
import com.app.tgtg.analytics.LeanplumManager;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.listeners.ObservablePaymentActivity;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.payment.Basket;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.ReceiptInfo;
import com.app.tgtg.services.purchase.PaymentManager;
import com.app.tgtg.util.Util;

import java.util.HashMap;
import java.util.Map;

public class EpayPaymentActivity extends ObservablePaymentActivity implements PaymentListeners.EpayListener
{
    /**
     * Read from the "preselected_button" extra (false when absent); it only decides which
     * analytics event onPaymentComplete sends.
     */
    boolean preselectedButton;

    @BindView(R.id.wvPayment)
    WebView paymentWebView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.progress_bar)
    TGTGLoadingView progressBar;

    /**
     * Built in onCreate with this activity and the intent's basket; it is the only object that
     * starts the payment.
     */
    PaymentManager paymentManager;

    PurchaseNavigation purchaseNavigation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_create_payment);
        // Binding must follow setContentView so the ids resolve; the three view fields are null
        // until then.
        ButterKnife.bind(this);

        purchaseNavigation = new PurchaseNavigation(this);

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        // setImportantForAutofill exists only from API 26, so older devices skip it and keep
        // default autofill.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            paymentWebView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }

        // Missing extras fall back to quantity 0, flag false and null parcelables.
        int quantity = getIntent().getIntExtra("quantity", 0);
        preselectedButton = getIntent().getBooleanExtra("preselected_button", false);
        PaymentOption option = getIntent().getParcelableExtra("option");
        PaymentProvider provider = getIntent().getParcelableExtra("provider");
        Basket basket = getIntent().getParcelableExtra("basket");

        paymentManager = new PaymentManager.Builder().setActivity(this).setBasket(basket).build();
        // An option wins over a provider when both are present; with neither, no payment is
        // started.
        if (option != null) {
            paymentManager.startPaymentWithOption(quantity, option, this);
        } else if (provider != null) {
            paymentManager.startPaymentWithProvider(quantity, provider, this);
        }

        applyInsetsPadding();
    }

    private void onNavigationClick(View v)
    {
        onBackPressed();
    }

    /**
     * Gives other code the bound web view; it is null before onCreate has bound it.
     */
    public WebView getPaymentWebView()
    {
        return paymentWebView;
    }

    @Override
    public void onPaymentSettled()
    {

    }

    /**
     * receiptInfo and option must be non-null because their fields are read directly. The purchase
     * event is sent first with currency and amount, then one payment-method event chosen by
     * preselectedButton, and only then does navigation move to the result screen.
     */
    @Override
    public void onPaymentComplete(ReceiptInfo receiptInfo, PaymentOption option, int quantity, boolean askToSaveCard, String basketId, PaymentProvider provider)
    {
        // Track purchase
        LeanplumManager.getInstance().trackPurchase(
                "Core_Purchase_Completed",
                receiptInfo.totalPrice.currency,
                receiptInfo.totalPrice.getAmount()
        );
        // Track payment
        Map<String, Object> params = new HashMap<>();
        params.put("Payment_Method", option.paymentMethod.paymentType);
        if (preselectedButton) {
            LeanplumManager.getInstance().trackWithParams(
                    "Temp_Pay_With_Preselected_Payment_Completed",
                    params
            );
        } else {
            LeanplumManager.getInstance().trackWithParams(
                    "Temp_Payment_Completed",
                    params
            );
        }
        purchaseNavigation.openPaymentResult(receiptInfo, quantity, askToSaveCard, basketId, provider);
    }

    @Override
    public void onPaymentError(String result)
    {
        Intent res = new Intent();
        res.putExtra("payment_error_result", result);
        // The caller receives code 425 with the error text under "payment_error_result", distinct
        // from the 420 sent on back.
        setResult(425, res);
        finish();
    }

    @Override
    public void onEpayLoadingStarted()
    {
        // While the payment window loads, the loader takes the web view's place.
        // onEpayLoadingFinished swaps them back.
        progressBar.setVisibility(View.VISIBLE);
        paymentWebView.setVisibility(View.GONE);
    }

    @Override
    public void onEpayLoadingFinished()
    {
        progressBar.setVisibility(View.GONE);
        paymentWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed()
    {
        Util.hideKeyboard(this);
        // The result is set before super.onBackPressed finishes the activity, so the caller gets
        // 420.
        setResult(420);
        super.onBackPressed();
        // Replaces the default exit animation with a left-to-right slide.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        finish();
    }
}
