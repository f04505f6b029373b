/*
 * ButterKnife binding for LandingEmailView: the constructor looks up each of the eight annotated
 * views by id and assigns it to its field, and unbind sets them all back to null.
 */
package com.app.tgtg.activities.landing.email;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.google.android.material.textfield.TextInputEditText;

public class LandingEmailView_ViewBinding implements Unbinder {
  private LandingEmailView target;

  @UiThread
  public LandingEmailView_ViewBinding(LandingEmailView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or the view has a different
    // type, and the quoted field name appears in the message.
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.textField = Utils.findRequiredViewAsType(source, R.id.textField, "field 'textField'", TextInputEditText.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", ImageButton.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", LottieAnimationView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    // The view with id createPassword is stored in the field named btnForgotPw.
    target.btnForgotPw = Utils.findRequiredViewAsType(source, R.id.createPassword, "field 'btnForgotPw'", Button.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LandingEmailView target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind every view field is null, so any later code in the view that touches them
    // fails.
    target.description = null;
    target.textField = null;
    target.btnContinue = null;
    target.logo = null;
    target.info = null;
    target.btnForgotPw = null;
    target.tvHint = null;
    target.tvError = null;
  }
}
