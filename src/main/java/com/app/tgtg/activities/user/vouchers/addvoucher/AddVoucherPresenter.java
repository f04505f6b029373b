/*
 * Drives the voucher-entry screen: it times the intro steps on the view and checks a submitted
 * code. A matching code builds a voucher in memory and opens its detail screen, closing this one;
 * anything else shows an invalid-code error on the view.
 */
package com.app.tgtg.activities.user.vouchers.addvoucher;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.model.Country;
import com.app.tgtg.model.payment.Price;
import com.app.tgtg.model.voucher.DetailedVoucher;
import com.app.tgtg.util.Util;

public class AddVoucherPresenter implements AddVoucherContract.Presenter {

    private AddVoucherContract.View view;
    private AddVoucherActivity activity;

    public AddVoucherPresenter(AddVoucherActivity activity, AddVoucherContract.View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void startIntroAnimation() {
        // A no-argument Handler posts to the calling thread's looper. The delays, not the posting
        // order, set the sequence: logo at 200 ms, then hint and keyboard at 500 ms.
        Handler handler = new Handler();
        handler.postDelayed(this::showVoucherHint, 500);
        handler.postDelayed(this::startLogoAnimation, 200);
    }

    private void showVoucherHint() {
        view.setHint(R.string.txt_voucher_code);
        view.showKeyboard();
    }

    private void startLogoAnimation() {
        view.playLogoAnimation();
    }

    @Override
    public void submitVoucherCode(@NonNull String voucherCode) {
        // Only the fixed demo code is accepted; it opens a locally built voucher.
        if (voucherCode.equalsIgnoreCase("VALENTINE")) {
            Util.hideKeyboard(activity);
            Price price = new Price();
            price.minorUnits = 39;
            price.decimals = 0;
            price.currency = Country.DK.currency;

            DetailedVoucher voucher = new DetailedVoucher(null, "Valentine's Day", 1, price,
                    Math.random() < 0.5, "11.09.2019", "11.09.2019",
                    "A gift for you to celebrate Valentine's day with the one your love",
                    "The voucher can be used from 04.02.2019 until 14.02.2019. It is valid only" +
                            " in Sample Shop stores in Denmark and can only be used one time per customer");

            Navigation.openDetailedVoucherDetail(activity, voucher, false, true);
            // Finishing takes this screen off the back stack, so Back from the detail screen does
            // not return to code entry.
            activity.finish();
        } else {
            view.showError(R.string.txt_invalid_voucher);
        }
    }

    @Override
    public void start() {
        // Registers this presenter with the view so its click handlers can call back.
        view.setPresenter(this);
    }
}
