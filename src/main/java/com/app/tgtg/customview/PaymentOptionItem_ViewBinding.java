/*
 * Fills PaymentOptionItem's icon field from the icon view found under source and clears it on
 * unbind. The target reference also serves as a released flag: once unbind nulls it, another
 * unbind throws IllegalStateException.
 */
package com.app.tgtg.customview;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class PaymentOptionItem_ViewBinding implements Unbinder {
  private PaymentOptionItem target;

  @UiThread
  public PaymentOptionItem_ViewBinding(PaymentOptionItem target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentOptionItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
  }
}
