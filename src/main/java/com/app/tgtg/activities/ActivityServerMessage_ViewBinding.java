/*
 * Binds ActivityServerMessage's web view, loading view and OK button from a source layout, routes
 * OK clicks to onOkBtnClicked, and undoes all of it in unbind.
 */
package com.app.tgtg.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;

public class ActivityServerMessage_ViewBinding implements Unbinder {
  private ActivityServerMessage target;

  private View okBtnView;

  @UiThread
  public ActivityServerMessage_ViewBinding(final ActivityServerMessage target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", TGTGLoadingView.class);
    view = Utils.findRequiredView(source, R.id.okBtn, "field 'okBtn' and method 'onOkBtnClicked'");
    target.okBtn = Utils.castView(view, R.id.okBtn, "field 'okBtn'", Button.class);
    // The raw button view is kept so unbind can remove its click listener.
    okBtnView = view;
    // DebouncingOnClickListener drops rapid repeated taps, so onOkBtnClicked does not run twice
    // for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOkBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityServerMessage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
    target.okBtn = null;

    // Removing the listener releases the anonymous class, which holds target.
    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
