/*
 * Looks up each of the eight widgets the login view needs by id in the given source view and
 * assigns them to its fields, failing if one is missing or of the wrong type. Unbind nulls all of
 * them and can run only once.
 */
package com.app.tgtg.activities.login.emailPassword;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.google.android.material.textfield.TextInputEditText;

public class LoginEmailPasswordView_ViewBinding implements Unbinder {
  private LoginEmailPasswordView target;

  @UiThread
  public LoginEmailPasswordView_ViewBinding(LoginEmailPasswordView target, View source) {
    this.target = target;

    // Each lookup passes a field description that appears in the error message when the id is
    // absent or the view has another type.
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", LottieAnimationView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.textField = Utils.findRequiredViewAsType(source, R.id.textField, "field 'textField'", TextInputEditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.btnForgotPw = Utils.findRequiredViewAsType(source, R.id.btnForgotPw, "field 'btnForgotPw'", Button.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", AppCompatImageButton.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginEmailPasswordView target = this.target;
    // A repeated unbind throws rather than clearing an instance that was already released.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
    }

    // Nulling the fields drops the references to the widgets; view methods that use them must not
    // run after this.
    target.logo = null;
    target.description = null;
    target.textField = null;
    target.tvError = null;
    target.info = null;
    target.btnForgotPw = null;
    target.btnContinue = null;
    target.tvHint = null;
  }
}
