/*
 * Pairs the voucher-entry view, which shows errors, hints, the keyboard and a logo animation, with
 * the presenter that checks codes and starts the intro.
 */
package com.app.tgtg.activities.user.vouchers.addvoucher;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;

public interface AddVoucherContract {
    interface View extends BaseView<Presenter> {
        void showError(int resourceId);

        void playLogoAnimation();

        void setHint(int hint);

        void showKeyboard();
    }
    interface Presenter extends BasePresenter {
        void submitVoucherCode(String voucherCode);

        void startIntroAnimation();
    }
}
