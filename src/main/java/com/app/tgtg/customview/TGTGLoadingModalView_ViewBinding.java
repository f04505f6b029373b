/*
 * Binds the loadingAnimation field of a TGTGLoadingModalView to the view with that id inside the
 * source view, casting it to TGTGLoadingView, and clears it again on unbind, which may run only
 * once per binding.
 */
package com.app.tgtg.customview;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class TGTGLoadingModalView_ViewBinding implements Unbinder {
  private TGTGLoadingModalView target;

  @UiThread
  public TGTGLoadingModalView_ViewBinding(TGTGLoadingModalView target, View source) {
    this.target = target;

    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loadingAnimation, "field 'loadingAnimation'", TGTGLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TGTGLoadingModalView target = this.target;
    // Because target is nulled before the field is cleared, a second unbind call hits this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingAnimation = null;
  }
}
