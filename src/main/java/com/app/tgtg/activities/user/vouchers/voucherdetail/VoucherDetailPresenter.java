/*
 * Supplies the voucher detail view with its voucher, button visibility and presenter. The id-based
 * constructor fills the view at once, before start; start, called on each resume, registers the
 * presenter and applies showButton. The use-voucher button leads to navigateToMain.
 */
package com.app.tgtg.activities.user.vouchers.voucherdetail;

import com.app.tgtg.Navigation;
import com.app.tgtg.model.Country;
import com.app.tgtg.model.payment.Price;
import com.app.tgtg.model.voucher.DetailedVoucher;

public class VoucherDetailPresenter implements VoucherDetailContract.Presenter {

    private VoucherDetailContract.View view;
    private VoucherDetailActivity activity;
    /**
     * Kept from construction and reapplied to the view on every start.
     */
    private boolean showButton;

    public VoucherDetailPresenter(VoucherDetailActivity activity, VoucherDetailContract.View view, String voucherId, boolean showButton) {
        this.activity = activity;
        this.view = view;
        this.showButton = showButton;
        loadVoucher(voucherId);
    }

    public VoucherDetailPresenter(VoucherDetailActivity activity, VoucherDetailContract.View view, boolean showButton) {
        this.activity = activity;
        this.view = view;
        this.showButton = showButton;
    }

    @Override
    public void start() {
        view.setPresenter(this);
        view.setShowButton(showButton);
    }

    // Builds a fixed demo voucher; the id is not used.
    public void loadVoucher(String voucherId) {
        Price price = new Price();
        price.minorUnits = 39;
        price.decimals = 0;
        price.currency = Country.DK.currency;

        DetailedVoucher voucher = new DetailedVoucher(null, "Valentine's Day", 1, price,
                Math.random() < 0.5, "11.09.2019", "11.09.2019",
                "A gift for you to celebrate Valentine's day with the one your love",
                "The voucher can be used from 04.02.2019 until 14.02.2019. It is valid only" +
                        " in Sample Shop stores in Denmark and can only be used one time per customer");
        // When called from the constructor, this runs before start, so the view has a voucher but
        // no presenter yet.
        view.setVoucher(voucher);
    }

    @Override
    public void navigateToMain() {
        Navigation.openMainActivity(activity, false);
    }
}
