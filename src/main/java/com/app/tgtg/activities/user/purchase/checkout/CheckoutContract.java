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

/**
 * Checkout contract. The Model supplies basket, prices and payment means, the View renders them,
 * and the Presenter reacts to user actions.
 */
public class CheckoutContract {

    /**
     * Options and providers are separate lists. PaymentOption entries come from
     * getAvailableOptions and getAcceptedOptions, and PaymentProvider entries from getProviders
     * and getAvailableProviders.
     */
    public interface Model {

        void registerBasketListener(PaymentListeners.BasketListener basketListener);

        void registerCancelListener(CancelBasketListener cancelListener);

        Basket getBasket();

        int getQuantity2();

        String getStoreName();

        String getOldPriceText();

        String getPriceText();

        int getQuantityLimit();

        String getVatNumber();

        boolean isPurchaseAllowed();

        List<PaymentOption> getAvailableOptions();

        List<PaymentProvider> getProviders();

        List<PaymentOption> getAcceptedOptions();

        String getAddress();

        String getPurchaseButtonText();

        List<PaymentProvider> getAvailableProviders();

        /**
         * There are two payment paths, a PaymentOption or a PaymentProvider. Both take the
         * quantity and report back through the given CompleteListener.
         */
        void payWithOption(int quantity, PaymentOption paymentOption, PaymentListeners.CompleteListener completeListener);

        void payWithProvider(int quantity, PaymentProvider provider, PaymentListeners.CompleteListener completeListener);

        String getStoreCity();

        int getItemCount();

        boolean isCardPayment();

        PaymentOption getSelectedOption();

        String getOrderReference();

        String getPickupWindow();

        String getDisplayDate();

        String getMessage(int errorCode);

        String getPaymentLabel(int errorCode);
    }

    public interface Presenter extends BasePresenter {

        void onOptionSelected(PaymentOption option);

        void onAddCardClicked();

        void onVoucherListClicked();

        void onAddVoucherClicked();

        void onPayClicked();
    }

    /**
     * Besides rendering, the view is also read from: getQuantity returns the quantity back to the
     * presenter.
     */
    public interface View extends BaseView<Presenter> {

        void showToast(int resourceId);

        /**
         * Title and message are string resource ids, not text.
         */
        void showDialog(int titleRes, int msgRes, DialogInterface.OnClickListener okListener);

        void showErrorView(PaymentErrorView errorView);

        void setPurchaseButtonText(String text);

        void setStoreName(String storeName);

        void setVatVisible(boolean visible);

        void setVatNo(String vatNo);

        void setAddress(String address);

        void setAddressVisible(boolean visible);

        void setPriceVisible(boolean visible);

        void setPrice(String price);

        void setOldPrice(String oldPrice);

        void setQuantity(int quantity);

        int getQuantity();

        void showDiscount(String s, String creditsString, boolean show);

        void showPriceRange(String range, String priceModifier);

        void setQuantityEditable(boolean editable);

        void showPrices(String priceText, String oldPriceText);

        void setAcceptedPayments(List<PaymentOption> options);

        void closeScreen();

        /**
         * setPurchaseButtonEnabled and setPurchaseEnabled are separate methods. Each
         * implementation decides what each one covers.
         */
        void setPurchaseButtonEnabled(boolean enabled);

        void showEmptyState();

        void finishPurchase();

        void hideProgress();

        void setPurchaseEnabled(boolean enabled);

        void showPaymentOptionsDialog(List<PaymentOption> options);

        void showProgress();

    }
}
