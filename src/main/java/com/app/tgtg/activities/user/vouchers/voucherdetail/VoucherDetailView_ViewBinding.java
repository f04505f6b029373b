/*
 * Connects each view field of VoucherDetailView to the child with the matching id and clears them
 * again on unbind. Lookups fail with an exception for a missing or mistyped id, and a second
 * unbind throws because the target is already null.
 */
package com.app.tgtg.activities.user.vouchers.voucherdetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class VoucherDetailView_ViewBinding implements Unbinder {
  private VoucherDetailView target;

  @UiThread
  public VoucherDetailView_ViewBinding(VoucherDetailView target, View source) {
    this.target = target;

    // Each lookup passes the field name so a failure message points at the field that has no view.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvStatusBanner = Utils.findRequiredViewAsType(source, R.id.tvStatusBanner, "field 'tvStatusBanner'", TextView.class);
    target.tvMealCount = Utils.findRequiredViewAsType(source, R.id.tvMealCount, "field 'tvMealCount'", TextView.class);
    // tvMaxValue is looked up by R.id.tvMaxPrice; field name and id differ.
    target.tvMaxValue = Utils.findRequiredViewAsType(source, R.id.tvMaxPrice, "field 'tvMaxValue'", TextView.class);
    target.tvValidDate = Utils.findRequiredViewAsType(source, R.id.tvValidDate, "field 'tvValidDate'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    // Binding runs from ButterKnife.bind in initViews, before initViews adds the details click
    // listener to this field.
    target.tvViewAdditionalDetails = Utils.findRequiredViewAsType(source, R.id.tvViewAdditionalDetails, "field 'tvViewAdditionalDetails'", TextView.class);
    target.btnUseVoucher = Utils.findRequiredViewAsType(source, R.id.btnUseVoucher, "field 'btnUseVoucher'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoucherDetailView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so the null check above catches any repeat call.
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvStatusBanner = null;
    target.tvMealCount = null;
    target.tvMaxValue = null;
    target.tvValidDate = null;
    target.tvDescription = null;
    target.tvViewAdditionalDetails = null;
    target.btnUseVoucher = null;
  }
}
