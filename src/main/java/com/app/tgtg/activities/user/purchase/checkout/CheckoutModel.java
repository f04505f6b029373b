/*
 * Holds the checkout data for one store and the basket the server creates for it, and turns both
 * into values the checkout screen shows. createBasket asks the authenticated API to add the
 * store's item to a basket off the main thread and, on a SUCCESS state, stores the returned
 * basket. Most getters below read that stored basket, so they need a successful createBasket
 * first. Each payment starts through a PaymentManager built fresh with the activity and the
 * current basket, and cancelBasket asks the server to drop that basket. Results of both network
 * calls reach the caller's listeners on the main thread.
 */
package com.app.tgtg.activities.user.purchase.checkout;

import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.listeners.CancelBasketListener;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.Country;
import com.app.tgtg.model.Store;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.model.payment.Basket;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.SupportedPaymentProviderConstant;
import com.app.tgtg.model.payment.request.BasketId;
import com.app.tgtg.services.purchase.PaymentManager;
import com.app.tgtg.util.UnitLocale;
import com.app.tgtg.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import okhttp3.ResponseBody;

public class CheckoutModel implements CheckoutContract.Model {

  /**
   * Used to build payment managers, passed to retryOnUnauthorized, and holds the subscriptions in
   * its disposables.
   */
  private CheckoutActivity activity;
  /**
   * Null until a basket is set, which handleBasketResponse does only for a SUCCESS state.
   */
  private Basket basket;
  private Store store;

  CheckoutModel(CheckoutActivity activity, Store store) {
    this.activity = activity;
    this.store = store;
  }

  @Override public void startPaymentWithOption(int quantity, PaymentOption paymentOption, PaymentListeners.CompleteListener completeListener) {
    createPaymentManager().startPaymentWithOption(quantity, paymentOption, completeListener);
  }

  @Override public void startPaymentWithProvider(int quantity, PaymentProvider paymentProvider, PaymentListeners.CompleteListener completeListener) {
    createPaymentManager().startPaymentWithProvider(quantity, paymentProvider, completeListener);
  }

  /**
   * A new manager is built for each payment, so it carries the basket held at that moment; if
   * called before a basket exists, it is given a null basket.
   */
  private PaymentManager createPaymentManager() {
    return new PaymentManager.Builder()
        .setActivity(activity)
        .setBasket(basket)
        .build();
  }

  @SuppressWarnings("unchecked")
  @Override public void createBasket(final PaymentListeners.BasketListener basketListener) {
    UserData userData = UserDataManager.getInstance().getUserData();
    // The request sends the store id as a string plus the supported payment types and the user id.
    // Work runs on the IO scheduler and both handlers run on the main thread, so listeners may
    // update views directly.
    Disposable subscription =
        TooGoodToGoApi.retryOnUnauthorized(
            TooGoodToGoApi.getAuthenticated().getUserDataService()
                .addItemToBasket(Integer.toString(store.id),
                    new BasketId(SupportedPaymentProviderConstant.getSupportedPayments(), userData.getUserId())),
            activity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(basket -> handleBasketResponse(basketListener, basket),
                throwable -> handleBasketError(basketListener, throwable));
    // Added to the activity's disposables so it can be disposed along with the activity's other
    // subscriptions.
    activity.disposables.add(subscription);
  }

  /**
   * A null basket or missing state counts as a server error. The basket is stored before
   * onBasketUpdated so listeners can read it. Any other state string is passed on unchanged as the
   * error code.
   */
  private void handleBasketResponse(PaymentListeners.BasketListener basketListener, Basket basket) throws Exception {
    if (basket == null || basket.createBasketState == null) {
      basketListener.onBasketServerError();
    } else if (basket.createBasketState.equalsIgnoreCase("SUCCESS")) {
      setBasket(basket);
      basketListener.onBasketUpdated();
    } else {
      basketListener.onBasketError(basket.createBasketState);
    }
  }

  /**
   * An HTTP 500 is reported as a server error. Every other failure, including network errors, is
   * reported as a connection error.
   */
  private static void handleBasketError(final PaymentListeners.BasketListener basketListener, Throwable t) throws Exception {
    if (TooGoodToGoApi.hasStatusCode(t, 500)) {
      basketListener.onBasketServerError();
    } else {
      basketListener.onBasketConnectionError();
    }
  }

  @Override public Basket getBasket() {
    return basket;
  }

  public void setBasket(Basket basket) {
    this.basket = basket;
  }

  @Override public String getCoverImage() {
    return store.coverImage;
  }

  @Override public String getImagePath() {
    return store.imagePath;
  }

  @Override public String getPickupStart() { return store.getPickupStart(); }

  @Override public String getPickupEnd() { return store.getPickupEnd(); }

  @Override public boolean isPickupTomorrow() {
    // Only an offset of exactly 1 counts as tomorrow; any other value returns false.
    return store.pickupDayOffset == 1;
  }

  @Override public String getBusinessName() {
    return store.businessName;
  }

  @Override public String getShortBusinessAddress() {
    String shortAddress;
    try {
      // Joins the first two comma-separated parts with nothing inserted, so "Main St 1, Oslo,
      // Norway" gives "Main St 1 Oslo", the space coming from the second token. With fewer than
      // two parts nextToken throws and the catch returns the whole address.
      StringTokenizer stringTokenizer = new StringTokenizer(store.businessAddress, ",");
      shortAddress = stringTokenizer.nextToken() + stringTokenizer.nextToken();
    } catch (Exception e) {
      shortAddress = store.businessAddress;
    }
    return shortAddress;
  }

  @Override public int getItemsAvailable() {
    // Reads the stored basket, so it needs a successful createBasket first.
    return basket.itemsAvailable;
  }

  @Override public String getVatNumber() {
    String taxIdentifier = "";
    // A missing, empty or "0" identifier all yield an empty string.
    if (basket.storeInformation != null && !Util.isNullOrEmpty(basket.storeInformation.taxIdentifier) && !basket.storeInformation.taxIdentifier.equals("0")) {
      taxIdentifier = basket.storeInformation.taxIdentifier;
    }
    return taxIdentifier;
  }

  @Override public String formatPrice(int numItems) {
    String price = "";
    // Empty string when no price is known; otherwise UnitLocale formats the price for numItems
    // items.
    if (basket.itemInformation != null && basket.itemInformation.price != null) {
      price = UnitLocale.formatPrice(basket.itemInformation.price, numItems);
    }
    return price;
  }

  @Override public String formatOldPrice(int numItems) {
    String oldPrice = "";
    // The old price is shown only when its value is above zero minor units, so a zero value yields
    // an empty string.
    if (basket.itemInformation != null && basket.itemInformation.value != null && basket.itemInformation.value.minorUnits > 0) {
      oldPrice = UnitLocale.formatPrice(basket.itemInformation.value, numItems);
    }
    return oldPrice;
  }

  @Override public List<PaymentOption> getPaymentOptions() {
    return basket.paymentOptions;
  }

  /**
   * Works on a copy so basket.paymentOptions itself is untouched. Only the first option with
   * recurring information is removed, and the break ends the loop right after remove so the
   * for-each never continues over a changed list. A null list gives an empty list.
   */
  @Override public List<PaymentOption> getNonSubscriptionOptions() {
    if (basket.paymentOptions != null) {
      List<PaymentOption> paymentOptions = new ArrayList<>(basket.paymentOptions);
      for (PaymentOption option : paymentOptions) {
        if (option.getRecurringInformation() != null) {
          paymentOptions.remove(option);
          break;
        }
      }
      return paymentOptions;
    }
    return new ArrayList<>();
  }

  @Override public List<PaymentProvider> getPaymentProviders() {
    // Keyed by provider id, so options sharing a provider give one entry, the last one seen
    // winning; options with a null id are skipped. The returned order follows the HashMap, not the
    // option order.
    Map<String, PaymentProvider> uniqueProviders = new HashMap<>();

    if (basket.paymentOptions != null) {
      for (final PaymentOption option : basket.paymentOptions) {
        if(option.paymentMethod.paymentProvider.getProviderId() != null) {
          uniqueProviders.put(option.paymentMethod.paymentProvider.getProviderId(), option.paymentMethod.paymentProvider);
        }
      }
    }
    return new ArrayList<>(uniqueProviders.values());
  }

  @Override public List<PaymentProvider> getAvailablePaymentProviders() {
    Map<String, PaymentProvider> uniqueProviders = new HashMap<>();
    // Same deduplication as getPaymentProviders, but over the options left after dropping the
    // first subscription option.
    List<PaymentOption> nonSubscriptionOptions = getNonSubscriptionOptions();
    if (nonSubscriptionOptions != null) {
      for (final PaymentOption option : nonSubscriptionOptions) {
        if(option.paymentMethod.paymentProvider.getProviderId() != null) {
          uniqueProviders.put(option.paymentMethod.paymentProvider.getProviderId(), option.paymentMethod.paymentProvider);
        }
      }
    }
    return new ArrayList<>(uniqueProviders.values());
  }

  @Override public boolean hasSubscription() {
    return getSubscriptionOption() != null;
  }

  /**
   * Returns the first option with recurring information, or null when there is none or no list.
   */
  @Override public PaymentOption getSubscriptionOption() {
    if(basket.paymentOptions != null) {
      for (PaymentOption option : basket.paymentOptions) {
        if (option.getRecurringInformation() != null) {
          return option;
        }
      }
    }
    return null;
  }

  @Override
  public String getPurchaseButtonText() {
    if (hasSubscription()) {
      // hasSubscription has just confirmed the option exists; without a subscription the button
      // text is empty.
      return getSubscriptionOption().getRecurringInformation().getMaskedDisplayValue();
    }
    return "";
  }

  @Override
  public String getTermsLinkOpen() {
    // Builds only the opening anchor tag with the terms URL of the user's country; no link text or
    // closing tag is added here.
    return "<a href='" + Country.fromIso(UserDataManager.getInstance().getUserData().getCountry()).termsUrl + "'>";
  }

  @Override
  public String getPrivacyLinkOpen() {
    return "<a href='" + Country.fromIso(UserDataManager.getInstance().getUserData().getCountry()).privacyUrl + "'>";
  }

  @SuppressWarnings("unchecked")
  @Override public void cancelBasket(final CancelBasketListener callback) {
    // Without a basket nothing is sent and the callback is never called.
    if (basket != null) {
      Disposable disposable = TooGoodToGoApi.retryOnUnauthorized(
          TooGoodToGoApi.getAuthenticated().getUserDataService().cancelBasket(basket.basketId), activity)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(cancelResponse -> handleCancelSuccess(callback, cancelResponse),
              throwable -> handleCancelError(callback, throwable));
      activity.disposables.add(disposable);
    }
  }

  /**
   * The response body is ignored; any successful reply counts as cancelled.
   */
  private static void handleCancelSuccess(CancelBasketListener callback, ResponseBody cancelResponse) throws Exception {
    callback.onBasketCancelled();
  }

  private static void handleCancelError(CancelBasketListener callback, Throwable throwable) throws Exception {
    // Any failure, whatever its cause, reports onCancelFailed.
    callback.onCancelFailed();
  }

  @Override public int countSubscriptionOptions() {
    // Counts options with recurring information; a null list counts as zero.
    List<PaymentOption> subscriptionOptions = new ArrayList<>();
    if(basket.paymentOptions != null) {
      for (PaymentOption option : basket.paymentOptions) {
        if (option.getRecurringInformation() != null) {
          subscriptionOptions.add(option);
        }
      }
    }
    return subscriptionOptions.size();
  }

  @Override public int countNonSubscriptionProviders() {
    // Counts distinct provider ids among options without recurring information. This loop has no
    // null check on the list, so basket.paymentOptions must be set; a null provider id is a valid
    // HashMap key and counts as one provider.
    Map<String, PaymentProvider> uniqueProviders = new HashMap<>();
    for (final PaymentOption option : basket.paymentOptions) {
      if(option.getRecurringInformation() == null) {
        uniqueProviders.put(option.paymentMethod.paymentProvider.getProviderId(), option.paymentMethod.paymentProvider);
      }
    }
    return uniqueProviders.size();
  }
}
