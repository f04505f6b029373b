/*
 * Binds the landingChooser field of LandingChooserActivity to the view with the matching id, and
 * clears it on unbind. Calling unbind a second time throws.
 */
package com.app.tgtg.activities.landing.chooser;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class LandingChooserActivity_ViewBinding implements Unbinder {
  private LandingChooserActivity target;

  @UiThread
  public LandingChooserActivity_ViewBinding(LandingChooserActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws when the layout has no view with this id or it is not a
    // LandingChooserView.
    target.landingChooser = Utils.findRequiredViewAsType(source, R.id.landingChooser, "field 'landingChooser'", LandingChooserView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LandingChooserActivity target = this.target;
    // The target is nulled after the first unbind, which is how a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.landingChooser = null;
  }
}
