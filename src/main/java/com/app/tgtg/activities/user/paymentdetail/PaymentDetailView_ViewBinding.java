/*
 * Binds PaymentDetailView's view fields to views found by id under a source view, and clears them
 * again on unbind. The constructor resolves each of the eleven fields with
 * Utils.findRequiredViewAsType, which fails if a view is missing or has the wrong type, and uses
 * the field description given in the call for the error message. unbind nulls the same eleven
 * fields along with the stored target.
 */
package com.app.tgtg.activities.user.paymentdetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;

public class PaymentDetailView_ViewBinding implements Unbinder {
  private PaymentDetailView target;

  @UiThread
  public PaymentDetailView_ViewBinding(PaymentDetailView target, View source) {
    this.target = target;

    // Each lookup is typed, so a view of a different class in the layout fails here rather than at
    // a later use.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loadingAnimation, "field 'loadingAnimation'", TGTGLoadingView.class);
    target.clAddCard = Utils.findRequiredViewAsType(source, R.id.clAddCard, "field 'clAddCard'", ConstraintLayout.class);
    target.tvAddCardLabel = Utils.findRequiredViewAsType(source, R.id.tvAddCardLabel, "field 'tvAddCardLabel'", TextView.class);
    target.tvAddVoucherLabel = Utils.findRequiredViewAsType(source, R.id.tvAddVoucherLabel, "field 'tvAddVoucherLabel'", TextView.class);
    target.tvVouchers = Utils.findRequiredViewAsType(source, R.id.tvVouchers, "field 'tvVouchers'", TextView.class);
    target.cvGoToVoucherListButton = Utils.findRequiredViewAsType(source, R.id.cvGoToVoucherListButton, "field 'cvGoToVoucherListButton'", CardView.class);
    target.clAddVoucher = Utils.findRequiredViewAsType(source, R.id.clAddVoucher, "field 'clAddVoucher'", ConstraintLayout.class);
    target.clOtherMethods = Utils.findRequiredViewAsType(source, R.id.clOtherMethods, "field 'clOtherMethods'", ConstraintLayout.class);
    // The layout id is written llacceptedPaymentTypes, with a lowercase a, while the field is
    // llAcceptedPaymentTypes. The id must match the layout exactly.
    target.llAcceptedPaymentTypes = Utils.findRequiredViewAsType(source, R.id.llacceptedPaymentTypes, "field 'llAcceptedPaymentTypes'", LinearLayout.class);
    target.rvPaymentMethods = Utils.findRequiredViewAsType(source, R.id.rvPaymentMethods, "field 'rvPaymentMethods'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentDetailView target = this.target;
    // A second call finds the target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind on this instance is rejected.
    this.target = null;

    target.scrollView = null;
    target.loadingAnimation = null;
    target.clAddCard = null;
    target.tvAddCardLabel = null;
    target.tvAddVoucherLabel = null;
    target.tvVouchers = null;
    target.cvGoToVoucherListButton = null;
    target.clAddVoucher = null;
    target.clOtherMethods = null;
    target.llAcceptedPaymentTypes = null;
    target.rvPaymentMethods = null;
  }
}
