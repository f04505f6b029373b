/*
 * Binds the payment WebView and loading view from source on construction, and clears both on the
 * first unbind. A second unbind throws.
 */
package com.app.tgtg.activities.user;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;

public class ActivityCreatePayment_ViewBinding implements Unbinder {
  private ActivityCreatePayment target;

  @UiThread
  public ActivityCreatePayment_ViewBinding(ActivityCreatePayment target, View source) {
    this.target = target;

    // Throws if either id is missing or the view has an unexpected type.
    target.wvPayment = Utils.findRequiredViewAsType(source, R.id.wvPayment, "field 'wvPayment'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", TGTGLoadingView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ActivityCreatePayment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvPayment = null;
    target.progressBar = null;
  }
}
