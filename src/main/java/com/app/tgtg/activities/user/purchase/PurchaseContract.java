/*
 * Holds the Navigator interface that the purchase flow uses to leave checkout: opening the payment
 * result screen, handing off to an Epay payment screen, or returning to the home screen.
 */
package com.app.tgtg.activities.user.purchase;

import com.app.tgtg.model.payment.Basket;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.ReceiptInfo;

public class PurchaseContract{

    public interface Navigator {
        /**
         * Receives the receipt, the item quantity, whether to ask about saving the card, the
         * basket id and the provider used.
         */
        void openPaymentResult(ReceiptInfo receiptInfo, int quantity, boolean askToSaveCard, String basketId, PaymentProvider paymentProvider);

        void openEpayPayment(Basket basket, int quantity, PaymentOption paymentOption, boolean preselected);

        void returnToHome();
    }

}
