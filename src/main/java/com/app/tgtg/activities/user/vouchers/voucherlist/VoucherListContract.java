/*
 * Declares the voucher list screen's view/presenter contract: the view receives a list of
 * vouchers, and the presenter opens either one voucher or the add-voucher screen; Navigator
 * declares no methods.
 */
package com.app.tgtg.activities.user.vouchers.voucherlist;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;
import com.app.tgtg.model.voucher.SimpleVoucher;

import java.util.List;

public interface VoucherListContract {

    interface View extends BaseView<Presenter> {

        void setVoucherList(List<SimpleVoucher> list);
    }

    interface Presenter extends BasePresenter {

        void openVoucher(SimpleVoucher voucher);

        void openAddVoucher();
    }

    interface Navigator {

    }
}
