/*
 * Defines the checkout MVP contract. Model covers the basket lifecycle, the store and pickup
 * details, price formatting and the available payment methods. Presenter receives the user's
 * actions, and View renders state, dialogs and loading indicators. CheckoutActivity builds a
 * CheckoutPresenter from a model, a view and a navigator.
 */
package com.app.tgtg.activities.user.purchase.checkout;

import android.content.DialogInterface;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;
import com.app.tgtg.customview.PaymentErrorView;
import com.app.tgtg.listeners.CancelBasketListener;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.payment.Basket;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.PaymentProvider;

import java.util.List;

public class CheckoutContract {

    /**
     * Options and providers are separate lists. PaymentOption entries come from
     * getPaymentOptions and getNonSubscriptionOptions, and PaymentProvider entries from
     * getPaymentProviders and getAvailablePaymentProviders.
     */
    public interface Model {

        /**
         * Results are delivered through the listener rather than returned.
         */
        void createBasket(PaymentListeners.BasketListener basketListener);

        void cancelBasket(CancelBasketListener cancelListener);

        Basket getBasket();

        String getCoverImage();

        String getImagePath();

        String getBusinessName();

        String getPickupStart();

        String getPickupEnd();

        boolean isPickupTomorrow();

        String getShortBusinessAddress();

        int getItemsAvailable();

        String getVatNumber();

        /**
         * Takes the item count, so the formatted price reflects the quantity being bought.
         */
        String formatPrice(int numItems);

        String formatOldPrice(int numItems);

        List<PaymentOption> getPaymentOptions();

        List<PaymentOption> getNonSubscriptionOptions();

        List<PaymentProvider> getPaymentProviders();

        List<PaymentProvider> getAvailablePaymentProviders();

        boolean hasSubscription();

        PaymentOption getSubscriptionOption();

        String getPurchaseButtonText();

        String getTermsLinkOpen();

        String getPrivacyLinkOpen();

        /**
         * Counts subscription options, which Model keeps apart from the non-subscription lists.
         */
        int countSubscriptionOptions();

        int countNonSubscriptionProviders();

        /**
         * One of two payment paths: paying with a saved PaymentOption. The outcome arrives through
         * completeListener.
         */
        void startPaymentWithOption(int quantity, PaymentOption paymentOption, PaymentListeners.CompleteListener completeListener);

        /**
         * The other payment path: paying through a PaymentProvider, with the result reported the
         * same way.
         */
        void startPaymentWithProvider(int quantity, PaymentProvider provider, PaymentListeners.CompleteListener completeListener);
    }

    public interface Presenter extends BasePresenter {

        void onPurchaseClicked();

        void onAnotherPaymentMethodRequested();

        void onPaymentOptionSelected(PaymentOption option);

        void onIncreaseQuantity();

        void onDecreaseQuantity();
    }

    public interface View extends BaseView<Presenter> {

        void showToast(int resourceId);

        void showAlertDialog(int titleRes, int msgRes, DialogInterface.OnClickListener okListener);

        void showErrorView(PaymentErrorView errorView);

        void setPurchaseButtonText(String text);

        void setStoreName(String storeName);

        void setVatNo(String vatNo);

        void setAddress(String address);

        void setSchedule(String from, String to, boolean isTomorrow);

        void setCoverAndLogo(String cover, String logo);

        void setTermsText(String terms, String privacy);

        void setPrice(String price);

        void setOldPrice(String oldPrice);

        void setQuantity(int quantity);

        /**
         * The view holds the current quantity, and the presenter reads it back from here.
         */
        int getQuantity();

        /**
         * Lets the two quantity buttons be enabled independently, for example at the lower or
         * upper limit.
         */
        void setDecreaseQuantityEnabled(boolean enabled);

        void setIncreaseQuantityEnabled(boolean enabled);

        void setAcceptedPayments(List<PaymentOption> options);

        void setPlaceOrderEnabled(boolean enabled);

        void setPaymentOtherEnabled(boolean enabled);

        void setPaymentOtherVisible(boolean visible);

        void setPaymentMethodsVisible(boolean visible);

        /**
         * This indicator covers only the payment methods section, unlike the modal spinner below.
         */
        void showPaymentMethodsLoading();

        void hidePaymentMethodsLoading();

        /**
         * Shows the modal spinner, which is separate from the payment methods section indicator.
         */
        void showModalLoadingSpinner();

        void hideModalLoadingSpinner();

        /**
         * Opens a chooser listing the given options, which dismissPaymentOptions closes again.
         */
        void showPaymentOptions(List<PaymentOption> options);

        void dismissPaymentOptions();
    }
}
