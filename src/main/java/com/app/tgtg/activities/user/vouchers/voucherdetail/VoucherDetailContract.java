/*
 * Declares the voucher detail screen's contract: the view takes a voucher and button visibility,
 * the presenter navigates to the main screen, and Navigator is empty.
 */
package com.app.tgtg.activities.user.vouchers.voucherdetail;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;
import com.app.tgtg.model.voucher.DetailedVoucher;

public interface VoucherDetailContract {

    interface Presenter extends BasePresenter {
        void navigateToMain();
    }

    interface Navigator {
    }

    interface View extends BaseView<VoucherDetailContract.Presenter> {
        void setVoucher(DetailedVoucher voucher);

        void setShowButton(boolean showButton);
    }
}
