/*
 * Maps each payment type to a drawable icon resource and a string label resource. The shorter
 * constructors fill in defaults.
 */
package com.app.tgtg.activities.user.paymentdetail;

import com.app.tgtg.R;

public enum PaymentType {
    VISA(R.drawable.visa),
    MASTERCARD(R.drawable.mastercard),
    DANKORT(),
    PAYPAL(R.drawable.paypal, R.string.txt_paypal),
    SOFORT(R.drawable.sofort, R.string.txt_payment_type_sofort),
    IDEAL(R.drawable.i_deal, R.string.txt_payment_type_ideal),
    CREDITCARD(R.drawable.generic_card, R.string.txt_credit_card),
    CREDITCARD_EPAY(),
    VOUCHER(R.drawable.ic_voucher),
    GOOGLEPAY(R.drawable.google_pay, R.string.txt_payment_type_google_pay);


    public int iconRes;
    public int labelRes;


    PaymentType(int iconRes, int labelRes) {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
    }

    PaymentType(int iconRes){
        // When only an icon is given, the label defaults to the credit card text. For example,
        // VISA gets the visa icon with the txt_credit_card label.
        this(iconRes, R.string.txt_credit_card);
    }

    PaymentType(){
        // Used by DANKORT and CREDITCARD_EPAY, which both end up with the generic card icon and
        // the credit card label.
        this(R.drawable.generic_card, R.string.txt_credit_card);
    }

}
