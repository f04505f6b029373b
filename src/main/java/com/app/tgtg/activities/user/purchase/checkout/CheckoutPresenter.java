/*
 * Drives the checkout screen: it fills the view from the model, loads the basket, keeps quantity
 * and price in step, chooses how a payment starts and turns payment errors into error screens or
 * dialogs. start shows store details at once, then asks the model for a basket and, once it
 * arrives, sets up payment choices and quantity. A purchase either pays a subscription option
 * directly, pays through a single provider, or lists options; non-recurring EPAY options go to the
 * navigator, while others run through the model with this presenter as listener. The chosen path
 * sets pendingEventName, which onPaymentComplete tracks after the purchase event before opening
 * the result screen.
 */
package com.app.tgtg.activities.user.purchase.checkout;

import android.content.DialogInterface;

import com.app.tgtg.R;
import com.app.tgtg.activities.user.purchase.PurchaseContract;
import com.app.tgtg.analytics.LeanplumManager;
import com.app.tgtg.customview.PaymentErrorView;
import com.app.tgtg.listeners.CancelBasketListener;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.ReceiptInfo;
import com.app.tgtg.model.payment.SupportedPaymentProviderConstant;

import java.util.HashMap;
import java.util.Map;

public class CheckoutPresenter implements CheckoutContract.Presenter, CancelBasketListener, PaymentListeners.CompleteListener {

  private CheckoutContract.View view;
  private CheckoutContract.Model model;
  private PurchaseContract.Navigator navigator;

  /**
   * Analytics event tracked on payment completion; set by whichever path started the payment and
   * not cleared afterwards, so a later completion without a new path tracks the same name.
   */
  private String pendingEventName;
  /**
   * Stays true until a basket loads, so a later start after a failed load retries createBasket,
   * while one after success does not.
   */
  private boolean basketLoadPending = true;

  CheckoutPresenter(CheckoutContract.Model model, CheckoutContract.View view, PurchaseContract.Navigator navigator) {
    this.model = model;
    this.view = view;
    this.navigator = navigator;
  }

  @Override public void start() {
    view.setPresenter(this);
    // Store details come from the store rather than the basket, so they appear before the basket
    // request returns.
    showBasketDetails();
    if (basketLoadPending) {
      view.showPaymentMethodsLoading();
      model.createBasket(new PaymentListeners.BasketListener() {
        @Override public void onBasketUpdated() {
          view.hidePaymentMethodsLoading();
          updateBasketUi();
          basketLoadPending = false;
        }

        @Override public void onBasketError(String paymentError) {
          view.hidePaymentMethodsLoading();
          onPaymentError(paymentError);
        }

        @Override public void onBasketConnectionError() {
          view.hidePaymentMethodsLoading();
          view.showToast(R.string.txt_unable_to_connect_to_internet_please_try_again_later);
        }

        @Override public void onBasketServerError() {
          view.hidePaymentMethodsLoading();
          view.showToast(R.string.txt_error_servers_are_busy);
        }
      });
    }
  }

  private void showBasketDetails() {
    view.setCoverAndLogo(model.getCoverImage(), model.getImagePath());
    view.setStoreName(model.getBusinessName());
    view.setSchedule(model.getPickupStart(), model.getPickupEnd(), model.isPickupTomorrow());
    view.setAddress(model.getShortBusinessAddress());
    view.setTermsText(model.getTermsLinkOpen(), model.getPrivacyLinkOpen());

    // Quantity buttons stay disabled until updateQuantity runs with a loaded basket.
    view.setDecreaseQuantityEnabled(false);
    view.setIncreaseQuantityEnabled(false);
    view.setPlaceOrderEnabled(true);
  }

  private void updateBasketUi() {
    view.setVatNo(model.getVatNumber());
    view.setAcceptedPayments(model.getPaymentOptions());

    if (model.hasSubscription()) {
      view.setPaymentMethodsVisible(false);
      // The other-payment button appears only with a subscription and more than one option.
      // Without a subscription, more than one option shows the accepted-payment icons instead.
      boolean showMultiCardSymbol = model.getPaymentOptions().size() > 1;
      if (showMultiCardSymbol) {
        view.setPaymentOtherVisible(true);
      } else {
        view.setPaymentOtherVisible(false);
      }
    } else {
      if (model.getPaymentOptions().size() > 1) {
        view.setPaymentMethodsVisible(true);
        view.setPaymentOtherVisible(false);
      } else {
        view.setPaymentMethodsVisible(false);
        view.setPaymentOtherVisible(false);
      }
    }
    view.setPurchaseButtonText(model.getPurchaseButtonText());

    // Zero stock shows the sold-out error, which finishes the screen on dismiss; otherwise
    // quantity starts at 1, which also fills the prices.
    if (model.getItemsAvailable() == 0) {
      onPaymentError("SOLD_OUT");
    } else {
      updateQuantity(1);
    }
    if (model.hasSubscription()) {
      trackEvent("Temp_Checkout_Presented_With_Subscription");
    } else {
      trackEvent("Temp_Checkout_Presented_Without_Subscription");
    }
  }

  @Override public void onPurchaseClicked() {
    // A subscription option is paid directly. With exactly one payment provider the payment
    // starts right away, otherwise the user picks from the payment options.
      if (model.hasSubscription()) {
        startOptionPayment(model.getSubscriptionOption(), false);
        trackEvent("Temp_Pay_With_Subscription");
        pendingEventName = "Temp_Subscription_Payment_Completed";
      } else {
        // With exactly one provider, the event tracked depends on how many options that provider
        // covers: several count as methods presented, one as preselected.
        if (model.getPaymentProviders().size() == 1) {
          startProviderPayment(model.getPaymentProviders().get(0), true);
          if (model.getPaymentOptions().size() > 1) {
            trackEvent("Temp_Payment_Methods_Presented");
            pendingEventName = "Temp_Payment_Completed";
          } else {
            trackEvent("Temp_Pay_With_Preselected");
            pendingEventName = "Temp_Pay_With_Preselected_Payment_Completed";
          }
        } else {
          showPaymentOptions();
          trackEvent("Temp_Payment_Methods_Presented");
          pendingEventName = "Temp_Payment_Completed";
        }
      }
  }

  @Override public void onPaymentOptionSelected(PaymentOption paymentOption) {
    Map<String, String> params = new HashMap<>();
    // String.valueOf also turns a null payment type into the text "null" instead of failing.
    params.put("Payment_Method", String.valueOf(paymentOption.getPaymentMethod().paymentType));
    if (model.hasSubscription()) {
      trackEventWithParams("Temp_Another_Payment_Method_Chosen", params);
    } else {
      trackEventWithParams("Temp_Payment_Methods_Chosen", params);
    }

    startOptionPayment(paymentOption, false);
  }

  public void onCancelled() {
    view.hideModalLoadingSpinner();
    view.setPlaceOrderEnabled(true);
  }

  public void cancelCheckoutBasket() {
    model.cancelBasket(this);
  }

  public void showLoadingIndicator() {
    view.showModalLoadingSpinner();
  }

  public void hideLoadingIndicator() {
    view.hideModalLoadingSpinner();
  }

  private void startOptionPayment(PaymentOption paymentOption, boolean preselected) {
    view.dismissPaymentOptions();
    // Only non-recurring EPAY options open the separate flow through the navigator with the basket
    // and current quantity; recurring ones and other providers show a spinner and pay via the
    // model with this presenter as listener.
    if (paymentOption.paymentMethod.getPaymentProvider().getProviderId().equalsIgnoreCase("EPAY") && paymentOption.getRecurringInformation() == null) {
      navigator.openEpayPayment(model.getBasket(), view.getQuantity(), paymentOption, preselected);
    } else {
      view.showModalLoadingSpinner();
      model.startPaymentWithOption(view.getQuantity(), paymentOption, this);
    }
  }

  private void startProviderPayment(PaymentProvider paymentProvider, boolean preselected) {
    view.dismissPaymentOptions();
    if (paymentProvider.getProviderId().equalsIgnoreCase("EPAY")) {
      // For EPAY the provider is turned into the first payment option, so with several options
      // only the first is used.
      startOptionPayment(model.getPaymentOptions().get(0), preselected);
    } else {
      view.showModalLoadingSpinner();
      model.startPaymentWithProvider(view.getQuantity(), paymentProvider, this);
    }
  }

  @Override public void onAnotherPaymentMethodRequested() {
    trackEvent("Temp_Another_Payment_Method_Presented");
    pendingEventName = "Temp_Another_Payment_Method_Payment_Completed";
    // The list is shown when there is a choice: more than one non-subscription provider or more
    // than one subscription option. Otherwise the single remaining provider decides: EPAY opens
    // the first non-subscription option, an Adyen provider pays directly, and any other still
    // shows the list.
    if (model.countNonSubscriptionProviders() > 1 || model.countSubscriptionOptions() > 1) {
      showPaymentOptions();
    } else {
      PaymentProvider newProvider = model.getAvailablePaymentProviders().get(0);
      if (newProvider.getProviderId().equalsIgnoreCase("EPAY")) {
        PaymentOption paymentOption = model.getNonSubscriptionOptions().get(0);
        navigator.openEpayPayment(model.getBasket(), view.getQuantity(), paymentOption, false);
      } else if (SupportedPaymentProviderConstant.isAdyenProvider(newProvider)) {
        view.showModalLoadingSpinner();
        model.startPaymentWithProvider(view.getQuantity(), newProvider, this);
      } else {
        showPaymentOptions();
      }
    }
  }

  private void showPaymentOptions() {
    if (model.hasSubscription()) {
      // With a subscription the list leaves out the first subscription option, which the purchase
      // button already pays.
      view.showPaymentOptions(model.getNonSubscriptionOptions());
    } else {
      view.showPaymentOptions(model.getPaymentOptions());
    }
  }

  @Override public void onIncreaseQuantity() {
    // Clamped to stock: with 3 available, quantity 2 becomes 3 and 3 stays 3.
    updateQuantity(model.getItemsAvailable() > view.getQuantity() ? view.getQuantity() + 1 : model.getItemsAvailable());
  }

  @Override public void onDecreaseQuantity() {
    // Never below 1: quantity 3 becomes 2, while 2 and 1 both become 1.
    updateQuantity(view.getQuantity() > 2 ? view.getQuantity() - 1 : 1);
  }

  private void updateQuantity(int quantity) {
    view.setPrice(model.formatPrice(quantity));
    view.setOldPrice(model.formatOldPrice(quantity));
    view.setQuantity(quantity);
    // Increase is enabled only below stock and decrease only above 1, so the buttons match the
    // bounds the two handlers enforce.
    view.setIncreaseQuantityEnabled(quantity < model.getItemsAvailable());
    view.setDecreaseQuantityEnabled(quantity > 1);
  }

  @Override public void onPaymentComplete(final ReceiptInfo receiptInfo, PaymentOption paymentOption, final int quantity, final boolean askToSaveCard, String basketId, PaymentProvider paymentProvider) {
    // The purchase is tracked with the receipt's currency and total before the path-specific
    // event.
    LeanplumManager.getInstance().trackPurchase("Core_Purchase_Completed", receiptInfo.totalPrice.currency, receiptInfo.totalPrice.getAmount());
    if (pendingEventName != null) {
      trackEvent(pendingEventName);
    }

    view.hideModalLoadingSpinner();
    navigator.openPaymentResult(receiptInfo, quantity, askToSaveCard, basketId, paymentProvider);
  }

  @Override public void onPaymentError(String paymentError) {
    PaymentErrorView.Builder builder = new PaymentErrorView.Builder();
    // Codes are compared upper-cased, so any casing matches; codes not listed fall to the generic
    // server error.
    switch (paymentError.toUpperCase()) {
      case "INSUFFICIENT_FUNDS":
      case "RECURRING_PAYMENT_FAILED":
      case "CARD_EXPIRED":
        builder.setTitle(R.string.txt_payment_error_bank_tile)
            .setDescription(R.string.txt_payment_error_bank_description)
            .setImage(R.drawable.image_payment_error_generic);
        break;
      case "SOLD_OUT":
        builder.setTitle(R.string.txt_payment_error_sold_out_title)
            .setDescription(R.string.txt_payment_error_sold_out_description)
            .setImage(R.drawable.image_payment_error_generic)
            .setButtonText(R.string.txt_payment_error_sold_out_button)
            .setFinishOnDismiss(true);
        break;
      case "SALE_CLOSED":
        builder.setTitle(R.string.txt_payment_error_sales_closed_title)
            .setDescription(R.string.txt_payment_error_sales_closed_description)
            .setImage(R.drawable.image_payment_error_generic)
            .setFinishOnDismiss(true);
        break;
      case "INSUFFICIENT_STOCK":
        // Insufficient stock shows a dialog instead of the error view and returns before
        // showErrorView; confirming it resets quantity to 1.
        view.showAlertDialog(R.string.txt_payment_error_insufficient_stock_title,
            R.string.txt_payment_error_insufficient_stock_description,
            (dialog, which) -> onOutOfStockConfirmed(dialog, which));
        return;
      case "NO_PAYMENT_METHODS_AVAILABLE":
      case "FAILED":
      case "UNKNOWN_ERROR":
      case "TEMPORARY_ERROR":
      default:
        builder.setTitle(R.string.txt_payment_error_server_title)
            .setDescription(R.string.txt_payment_error_server_description)
            .setFinishOnDismiss(paymentError.equalsIgnoreCase("NO_PAYMENT_METHODS_AVAILABLE"))
            .setImage(R.drawable.image_payment_error_generic);
        break;
    }
    view.showErrorView(builder.build());
  }

  private void onOutOfStockConfirmed(DialogInterface dialog, int which) {
    // Resets to one item, then hides the spinner and enables the purchase button again without
    // leaving checkout.
    updateQuantity(1);
    onPaymentErrorDismissed(false);
  }

  @Override public void onPaymentSettled() {
    // Hides the spinner shown when a model payment started.
    view.hideModalLoadingSpinner();
  }

  @Override public void onBasketCancelled() { }

  @Override public void onCancelFailed() { }

  private void trackEvent(String eventName) {
    LeanplumManager.getInstance().track(eventName);
  }

  private void trackEventWithParams(String eventName, Map<String, ?> params) {
    LeanplumManager.getInstance().trackWithParams(eventName, params);
  }

  /**
   * Leaving checkout goes home through the navigator. Otherwise progress is hidden and the purchase
   * button is enabled again.
   */
  public void onPaymentErrorDismissed(boolean leaveCheckout) {
    if (leaveCheckout) {
      navigator.returnToHome();
    } else {
      hideLoadingIndicator();
      view.setPlaceOrderEnabled(true);
    }
  }
}
