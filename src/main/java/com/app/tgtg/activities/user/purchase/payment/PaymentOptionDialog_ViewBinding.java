/*
 * Connects PaymentOptionDialog's list field to the view with that id under the source view. unbind
 * clears the field and the target, so a second call throws IllegalStateException.
 */
package com.app.tgtg.activities.user.purchase.payment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class PaymentOptionDialog_ViewBinding implements Unbinder {
  private PaymentOptionDialog target;

  @UiThread
  public PaymentOptionDialog_ViewBinding(PaymentOptionDialog target, View source) {
    this.target = target;

    // Fails with an error naming the field if the id is missing or is not a ListView.
    target.optionList = Utils.findRequiredViewAsType(source, R.id.optionList, "field 'optionList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentOptionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionList = null;
  }
}
