/*
 * Hosts the voucher detail screen, building its view and presenter from intent extras. A
 * voucher_id extra selects the presenter that loads by id; otherwise the voucher parcel goes
 * straight to the view. The presenter is registered with the view on each resume, and show_toolbar
 * decides between a toolbar with back navigation and a hidden one.
 */
package com.app.tgtg.activities.user.vouchers.voucherdetail;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;

public class VoucherDetailActivity extends ActivityBase {

    private VoucherDetailPresenter presenter;
    private boolean showToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        VoucherDetailView view = new VoucherDetailView(this);
        setContentView(view);

        Bundle extras = getIntent().getExtras();
        assert extras != null;
        // Missing boolean extras read as false, hiding both the button and the toolbar.
        boolean showButton = extras.getBoolean("show_button");
        showToolbar = extras.getBoolean("show_toolbar");
        String voucherId = extras.getString("voucher_id");
        if (voucherId == null) {
            view.setVoucher(extras.getParcelable("voucher"));
            presenter = new VoucherDetailPresenter(this, view, showButton);
        } else {
            presenter = new VoucherDetailPresenter(this, view, voucherId, showButton);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (showToolbar) {
            setTitle(R.string.txt_voucher);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(this::onNavigationClicked);
            applyInsetsPadding();
        } else {
            toolbar.setVisibility(View.GONE);
            View rootView = findViewById(android.R.id.content);
            applyPaddingToViews(rootView, rootView);
        }
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the slide animation used for this exit transition.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }
}
