/*
 * Looks up each of the view's twelve bound children by id in the source hierarchy, cast to the
 * field's declared type, and nulls all twelve on unbind. Every lookup is required: a missing id or
 * a different view type throws at bind time, naming the quoted field. The template's ids and these
 * fields must therefore change together.
 */
package com.app.tgtg.activities.login.facebook;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputEditText;

public class LoginFacebookView_ViewBinding implements Unbinder {
  private LoginFacebookView target;

  @UiThread
  public LoginFacebookView_ViewBinding(LoginFacebookView target, View source) {
    // The target is kept so that unbind can clear the same fields later.
    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", LottieAnimationView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.textField = Utils.findRequiredViewAsType(source, R.id.textField, "field 'textField'", TextInputEditText.class);
    target.inputFields = Utils.findRequiredViewAsType(source, R.id.inputFields, "field 'inputFields'", RelativeLayout.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.btnForgotPw = Utils.findRequiredViewAsType(source, R.id.btnForgotPw, "field 'btnForgotPw'", Button.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", AppCompatImageButton.class);
    // Must be a Facebook LoginButton, since the activity passes this field to the Facebook helper.
    target.btnRealFacebook = Utils.findRequiredViewAsType(source, R.id.btnRealFacebook, "field 'btnRealFacebook'", LoginButton.class);
    target.btnFacebook = Utils.findRequiredViewAsType(source, R.id.btnFacebook, "field 'btnFacebook'", Button.class);
    target.tvOr = Utils.findRequiredViewAsType(source, R.id.tvOr, "field 'tvOr'", TextView.class);
    target.createPassword = Utils.findRequiredViewAsType(source, R.id.createPassword, "field 'createPassword'", Button.class);
    target.llFacebook = Utils.findRequiredViewAsType(source, R.id.llFacebook, "field 'llFacebook'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFacebookView target = this.target;
    // A second unbind throws because the first one nulled target; after unbind, view methods that
    // touch these fields fail on null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the view's references to its children.
    target.logo = null;
    target.description = null;
    target.textField = null;
    target.inputFields = null;
    target.info = null;
    target.btnForgotPw = null;
    target.btnContinue = null;
    target.btnRealFacebook = null;
    target.btnFacebook = null;
    target.tvOr = null;
    target.createPassword = null;
    target.llFacebook = null;
  }
}
