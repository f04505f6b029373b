/*
 * Declares the view, presenter and navigator of the payment methods screen. The view receives the
 * saved cards, whether vouchers exist, icons of other payment types, dialogs, add-card visibility
 * and the loading-animation state; the presenter takes the user's actions. Navigator declares no
 * methods.
 */
package com.app.tgtg.activities.user.paymentdetail;

import android.content.DialogInterface;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;
import com.app.tgtg.model.payment.PaymentOption;

import java.util.List;
import java.util.Set;

public interface PaymentDetailContract {

    interface View extends BaseView<Presenter> {
        void setDataSet(List<PaymentOption> paymentList);

        void setHasVouchers(boolean hasVouchers);

        /**
         * Holds the icon ids of the non-card payment types. The set removes duplicates.
         */
        void setOtherPaymentIcons(Set<Integer> iconResIds);

        /**
         * messageId is a string resource id; the listener runs when the dialog's button is
         * pressed.
         */
        void showDialog(int messageId, DialogInterface.OnClickListener listener);

        void setAddCardVisible(boolean visible);

        /**
         * The presenter passes this method as the result-code listener of the add-card manager.
         */
        void setVisibilityOfLoadingAnimation(int visibility);
    }

    interface Presenter extends BasePresenter {

        void startAddCard();

        void openAddVoucher();

        void openVouchers();

        void onRemoveCardClicked(PaymentOption option);
    }

    interface Navigator {

    }
}
