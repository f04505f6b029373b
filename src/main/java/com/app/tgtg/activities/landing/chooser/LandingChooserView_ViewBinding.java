/*
 * ButterKnife binding for LandingChooserView: the constructor looks up each annotated view by id
 * in the source view and assigns it to the matching field, and unbind clears those fields again.
 */
package com.app.tgtg.activities.landing.chooser;

import android.view.View;
import android.widget.Button;
import android.widget.TextSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.facebook.login.widget.LoginButton;

public class LandingChooserView_ViewBinding implements Unbinder {
  private LandingChooserView target;

  @UiThread
  public LandingChooserView_ViewBinding(LandingChooserView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted field name appears in that error.
    target.switcher = Utils.findRequiredViewAsType(source, R.id.description, "field 'switcher'", TextSwitcher.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
    target.btnFacebook = Utils.findRequiredViewAsType(source, R.id.btnFacebook, "field 'btnFacebook'", Button.class);
    target.logoAnimation = Utils.findRequiredViewAsType(source, R.id.logoAnimation, "field 'logoAnimation'", LottieAnimationView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", LottieAnimationView.class);
    target.btnFacebookLogin = Utils.findRequiredViewAsType(source, R.id.btnFacebookLogin, "field 'btnFacebookLogin'", LoginButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LandingChooserView target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind every view field is null, so any later code in the view that touches them
    // fails.
    target.switcher = null;
    target.btnLogin = null;
    target.btnFacebook = null;
    target.logoAnimation = null;
    target.ivArrow = null;
    target.btnFacebookLogin = null;
  }
}
