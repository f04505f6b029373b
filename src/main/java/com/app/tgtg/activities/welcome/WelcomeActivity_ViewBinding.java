/*
 * Butterknife binding that finds the required welcomeView child in the source view and stores it
 * in the activity's field. unbind clears that field again.
 */
package com.app.tgtg.activities.welcome;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;
    target.welcomeView = Utils.findRequiredViewAsType(source, R.id.welcomeView, "field 'welcomeView'", WelcomeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.welcomeView = null;
  }
}
