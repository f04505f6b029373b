/*
 * Connects EpayPaymentActivity's web view, toolbar and loader fields to views found by id under
 * the source view. unbind nulls those fields and drops the target, so calling it a second time
 * throws IllegalStateException.
 */
package com.app.tgtg.activities.user.purchase.payment;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;

public class EpayPaymentActivity_ViewBinding implements Unbinder {
  private EpayPaymentActivity target;

  @UiThread
  public EpayPaymentActivity_ViewBinding(EpayPaymentActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing or the view has
    // another type, so layout changes must keep these ids.
    target.paymentWebView = Utils.findRequiredViewAsType(source, R.id.wvPayment, "field 'paymentWebView'", WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", TGTGLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpayPaymentActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paymentWebView = null;
    target.toolbar = null;
    target.progressBar = null;
  }
}
