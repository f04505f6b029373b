/*
 * Binds a PaymentErrorView's image, title, description and OK button fields to views found by id
 * under a source view, and clears them again on unbind. No listeners are attached, so unbinding
 * only nulls the fields.
 */
package com.app.tgtg.customview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class PaymentErrorView_ViewBinding implements Unbinder {
  private PaymentErrorView target;

  @UiThread
  public PaymentErrorView_ViewBinding(PaymentErrorView target, View source) {
    this.target = target;

    target.errorImage = Utils.findRequiredViewAsType(source, R.id.errorImage, "field 'errorImage'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.okBtn, "field 'okBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentErrorView target = this.target;
    // Because target is cleared before the fields, a second unbind throws instead of silently
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorImage = null;
    target.title = null;
    target.description = null;
    target.okBtn = null;
  }
}
