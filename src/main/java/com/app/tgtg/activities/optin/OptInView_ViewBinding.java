/*
 * Fills OptInView's bound fields by looking each id up in the inflated layout, and clears them
 * again on unbind.
 */
package com.app.tgtg.activities.optin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class OptInView_ViewBinding implements Unbinder {
  private OptInView target;

  @UiThread
  public OptInView_ViewBinding(OptInView target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the layout or the view has another type, so the
    // layout must contain all five views.
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.btnPositive = Utils.findRequiredViewAsType(source, R.id.btnPositive, "field 'btnPositive'", Button.class);
    target.btnNegative = Utils.findRequiredViewAsType(source, R.id.btnNegative, "field 'btnNegative'", Button.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.screenImage = Utils.findRequiredViewAsType(source, R.id.screenImage, "field 'screenImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptInView target = this.target;
    // Clearing target first makes a second unbind throw instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.btnPositive = null;
    target.btnNegative = null;
    target.title = null;
    target.screenImage = null;
  }
}
