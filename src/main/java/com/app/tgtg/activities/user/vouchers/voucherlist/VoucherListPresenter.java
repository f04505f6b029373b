/*
 * Reads the voucher list stored under the key "voucher_list" in ObjectManager and hands it to the
 * view once, at construction. It then turns view clicks into navigation started from the hosting
 * activity.
 */
package com.app.tgtg.activities.user.vouchers.voucherlist;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.model.voucher.SimpleVoucher;
import com.app.tgtg.util.ObjectManager;

import java.util.List;

public class VoucherListPresenter implements VoucherListContract.Presenter {

    private VoucherListActivity activity;
    private VoucherListContract.View view;

    public VoucherListPresenter(VoucherListActivity activity, VoucherListContract.View view) {
        this.activity = activity;
        this.view = view;

        // Unchecked cast, so the object stored under this key must be a List of SimpleVoucher. The
        // list is read only here, so it is not refreshed on later resumes.
        List<SimpleVoucher> vouchers = (List<SimpleVoucher>) ObjectManager.takeObject("voucher_list");
        view.setVoucherList(vouchers);
    }

    @Override
    public void start() {
        view.setPresenter(this);
    }

    @Override
    public void openAddVoucher() {
        // The add-voucher row routes here; this screen stays open underneath.
        Navigation.openAddVoucher(activity);
    }

    @Override
    public void openVoucher(SimpleVoucher voucher) {
        Navigation.openSimpleVoucherDetail(activity, voucher, true, false);
        // Applied after the detail screen is started so that it slides in right to left, the
        // mirror of the left-to-right slide used when going back.
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }
}
