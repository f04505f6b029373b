/*
 * Binds SuccessView's six annotated fields to views found by id in a source view, and clears them
 * again in unbind. Each lookup throws an exception naming the field when the id is missing or the
 * view has another type, so the layout must contain all six.
 */
package com.app.tgtg.activities.postpurchase.success;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;

public class SuccessView_ViewBinding implements Unbinder {
  private SuccessView target;

  @UiThread
  public SuccessView_ViewBinding(SuccessView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", Button.class);
    target.animation = Utils.findRequiredViewAsType(source, R.id.animation, "field 'animation'", LottieAnimationView.class);
    target.tvSaveCardDescription = Utils.findRequiredViewAsType(source, R.id.tvSaveCardDescription, "field 'tvSaveCardDescription'", TextView.class);
    target.btnNegative = Utils.findRequiredViewAsType(source, R.id.btnNegative, "field 'btnNegative'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuccessView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding holds no reference to the view afterwards.
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;
    target.btnContinue = null;
    target.animation = null;
    target.tvSaveCardDescription = null;
    target.btnNegative = null;
  }
}
