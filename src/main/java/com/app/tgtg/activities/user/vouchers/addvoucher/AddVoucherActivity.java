package com.app.tgtg.activities.user.vouchers.addvoucher;

import android.os.Bundle;

import com.app.tgtg.activities.ActivityBase;

/**
 * Hosts AddVoucherView and its presenter.
 */
public class AddVoucherActivity extends ActivityBase {

    private AddVoucherPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AddVoucherView view = new AddVoucherView(this);
        setContentView(view);
        presenter = new AddVoucherPresenter(this, view);
        applyInsetsPadding();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view gets its presenter here, before its entrance animation ends and calls it.
        presenter.start();
    }
}
