/*
 * Hosts the voucher list screen. onCreate builds a VoucherListView as the whole content, then a
 * VoucherListPresenter that fills it. Each onResume calls presenter.start, which wires the view's
 * click handling, and then sets up the toolbar. Back, from the system button or the toolbar arrow,
 * closes the screen with a left-to-right slide.
 */
package com.app.tgtg.activities.user.vouchers.voucherlist;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;

public class VoucherListActivity extends ActivityBase {

    private VoucherListPresenter presenter;
    private VoucherListView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since window feature requests must come before any
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        view = new VoucherListView(this);
        setContentView(view);

        // Created after the view so that its constructor can push the voucher list straight into
        // it.
        presenter = new VoucherListPresenter(this, view);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
        setupToolbar();
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setTitle(R.string.txt_my_vouchers);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        applyPaddingToViews(toolbar, findViewById(R.id.scrollView));
    }

        private void onNavigationClick(View v) {
        onBackPressed();
    }
}
