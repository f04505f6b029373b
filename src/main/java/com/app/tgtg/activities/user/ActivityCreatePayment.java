/*
 * Opens an ePay payment window in a WebView to save a card, and returns the outcome to the calling
 * activity. onCreate must build the parameter map before setting up the view, because
 * LoadPaymentWindow reads paymentParams. The inner listener drives the loading indicator. An
 * accepted payment returns RESULT_FIRST_USER with subscription, transaction and card extras, while
 * an error or a cancelled window sets RESULT_CANCELED.
 */
package com.app.tgtg.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.AppConstants;
import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.model.Country;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.Util;

import eu.epay.library.EpayWebView;
import eu.epay.library.PaymentResultListener;

import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ActivityCreatePayment extends ActivityBase {
  @BindView(R.id.wvPayment)
  WebView wvPayment;
  @BindView(R.id.progress_bar)
  TGTGLoadingView progressBar;
  /**
   * Filled by setupPaymentParams. It is null until then, so setupPaymentView must run after it.
   */
  private Map<String, String> paymentParams;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature has to come before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_create_payment);
    setupPaymentParams();
    setupPaymentView();
    applyInsetsPadding();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    Util.hideKeyboard(this);
    overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    finish();
  }

  protected void setupPaymentParams() {
    String countryCode = UserDataManager.getInstance().getUserData().getCountry();
    Country country = Country.fromIso(countryCode);
    String currency = country.currency;

    Locale[] locales = Locale.getAvailableLocales();
    // Smallest whole unit of the currency, expressed in its minor units
    String amount = "100";
    // Uses the first locale whose currency matches. The amount is 10 raised to that currency's
    // minor digits, so a currency with 2 digits gives "100" and one with 0 digits gives "1".
    for (Locale locale : locales) {
      try {
        // Locales with no country make Currency.getInstance throw. The catch below resets the
        // amount to "100", and the loop continues.
        Currency currencyInstance = Currency.getInstance(locale);
        if (currencyInstance.getCurrencyCode().equals(currency)) {
          int fraction = currencyInstance.getDefaultFractionDigits();
          // A value of -1 means the currency has no minor-unit count, and the default "100" is
          // kept.
          if (fraction != -1) {
            // Locale.ROOT keeps the digits ASCII, and %.0f drops the ".0" from the double returned
            // by Math.pow.
            amount = String.format(Locale.ROOT, "%.0f", Math.pow(10, fraction));
            Log.d("ActivityCreatePayment", "country: " + locale.getDisplayCountry() + ", " + currencyInstance.getCurrencyCode() + "(" + fraction + ")" + ", amount: " + amount);
          }
          break;
        }
      } catch (Exception e) {
        amount = "100";
      }
    }

    // The payment library takes every parameter as a string, including numeric flags and the
    // amount.
    paymentParams = new HashMap<>();
    paymentParams.put("merchantnumber", AppConstants.getClientId());
    paymentParams.put("currency", currency);
    paymentParams.put("amount", amount);
    paymentParams.put("language", "0");
    paymentParams.put("paymentcollection", "1");
    paymentParams.put("lockpaymentcollection", "1");
    paymentParams.put("encoding", "UTF-8");
    paymentParams.put("instantcapture", "0");
    paymentParams.put("ordertext", getString(R.string.txt_card_msg));
    paymentParams.put("description", "");
    paymentParams.put("subscription", "1");
    paymentParams.put("subscriptionname", UserDataManager.getInstance().getUserData().getUserId());
    paymentParams.put("group", "AddCreditCard");
  }

  public void setupPaymentView() {
    Toolbar toolbar = findViewById(R.id.toolbar);
    setTitle(R.string.txt_save_card);
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(this::onToolbarBackClick);

    // Binding must happen before wvPayment is passed to EpayWebView on the next line.
    ButterKnife.bind(this);
    EpayWebView epayWebView = new EpayWebView(new MyPaymentListener(), wvPayment, false);
    // Replaces the bound field with the WebView returned by the library. The listener callbacks
    // then use this returned view.
    wvPayment = epayWebView.LoadPaymentWindow(paymentParams);
  }

  private void onToolbarBackClick(View view) {
    onBackPressed();
  }

  private class MyPaymentListener implements PaymentResultListener {
    @Override
    public void ErrorOccurred(int errorCode, String errorMessage, String errorTitle) {
      progressBar.setVisibility(View.GONE);
      Toast.makeText(ActivityCreatePayment.this, R.string.txt_payment_unsuccessfull, Toast.LENGTH_LONG).show();
      // Sets the result but does not finish, so the user stays on the screen.
      setResult(RESULT_CANCELED);
    }

    @Override
    public void PaymentAccepted(Map<String, String> result) {
      Intent intent = new Intent();
      intent.putExtra("recurringId", result.get("subscriptionid"));
      intent.putExtra("transactionId", result.get("txnid"));
      intent.putExtra("displayValue", result.get("cardno"));
      // The result is set before onBackPressed finishes the activity, so the caller receives these
      // extras.
      setResult(RESULT_FIRST_USER, intent);
      onBackPressed();
    }

    @Override
    public void PaymentWindowCancelled() {
      // Only sets the result. The activity stays open until the user goes back.
      setResult(RESULT_CANCELED);
    }

    @Override
    public void PaymentLoadingAcceptPage() {

    }

    @Override
    public void PaymentWindowLoaded() {
      // The WebView is shown only once the window has loaded.
      progressBar.setVisibility(View.GONE);
      wvPayment.setVisibility(View.VISIBLE);
    }

    @Override
    public void PaymentWindowLoading() {
      progressBar.setVisibility(View.VISIBLE);
    }
  }
}
