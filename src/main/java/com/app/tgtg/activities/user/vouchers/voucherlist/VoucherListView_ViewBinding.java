/*
 * Connects VoucherListView's six annotated view fields to the children with matching ids, and
 * releases them again. The constructor looks up each id in the source view and assigns it, failing
 * if a view is missing or has the wrong type. unbind clears the same fields and may be called only
 * once.
 */
package com.app.tgtg.activities.user.vouchers.voucherlist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class VoucherListView_ViewBinding implements Unbinder {

    private VoucherListView target;

    @UiThread
    public VoucherListView_ViewBinding(VoucherListView target, View source) {
        this.target = target;

        // The string names the field in the exception message raised when the view is absent or
        // has another type.
        target.clAddVoucher = Utils.findRequiredViewAsType(source, R.id.clAddVoucher, "field 'clAddVoucher'", ConstraintLayout.class);
        target.tvAddVoucherLabel = Utils.findRequiredViewAsType(source, R.id.tvAddVoucherLabel, "field 'tvAddVoucherLabel'", TextView.class);
        target.rvActiveVouchers = Utils.findRequiredViewAsType(source, R.id.rvActiveVouchers, "field 'rvActiveVouchers'", RecyclerView.class);
        target.rvInactiveVouchers = Utils.findRequiredViewAsType(source, R.id.rvInactiveVouchers, "field 'rvInactiveVouchers'", RecyclerView.class);
        target.tvInactiveVouchers = Utils.findRequiredViewAsType(source, R.id.tvInactiveVouchers, "field 'tvInactiveVouchers'", TextView.class);
        target.tvActiveVouchers = Utils.findRequiredViewAsType(source, R.id.tvActiveVouchers, "field 'tvActiveVouchers'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VoucherListView target = this.target;
        // A second unbind throws, because the first one cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding holds no reference to the view once unbinding
        // is done.
        this.target = null;

        target.clAddVoucher = null;
        target.tvAddVoucherLabel = null;
        target.rvActiveVouchers = null;
        target.rvInactiveVouchers = null;
        target.tvInactiveVouchers = null;
        target.tvActiveVouchers = null;
    }
}
