/*
 * ButterKnife binding that assigns the activity's LandingEmailView field from the layout and
 * clears it on unbind; the lookup throws if the id is missing or has another type, and a second
 * unbind throws too.
 */
package com.app.tgtg.activities.landing.email;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class LandingEmailActivity_ViewBinding implements Unbinder {
  private LandingEmailActivity target;

  @UiThread
  public LandingEmailActivity_ViewBinding(LandingEmailActivity target, View source) {
    this.target = target;

    target.landingEmail = Utils.findRequiredViewAsType(source, R.id.landingEmail, "field 'landingEmail'", LandingEmailView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LandingEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.landingEmail = null;
  }
}
