/*
 * Connects the password view's eight child fields to views found by id in a source view, and
 * clears them again on unbind. The constructor fills each field through a required lookup, which
 * throws when the id is absent or the view has another type, so the layout must contain every id.
 * unbind can run once; a later call throws.
 */
package com.app.tgtg.activities.signup.createPassword;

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

public class SignupPasswordView_ViewBinding implements Unbinder {
  private SignupPasswordView target;

  @UiThread
  public SignupPasswordView_ViewBinding(SignupPasswordView target, View source) {
    this.target = target;
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.textField = Utils.findRequiredViewAsType(source, R.id.textField, "field 'textField'", TextInputEditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", ImageButton.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", LottieAnimationView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    // The btnForgotPw field is filled from the createPassword id as a Button.
    target.btnForgotPw = Utils.findRequiredViewAsType(source, R.id.createPassword, "field 'btnForgotPw'", Button.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupPasswordView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first sends any further unbind into the check above; nulling the fields then
    // drops the references to the child views.
    this.target = null;

    target.description = null;
    target.textField = null;
    target.tvError = null;
    target.btnContinue = null;
    target.logo = null;
    target.info = null;
    target.btnForgotPw = null;
    target.tvHint = null;
  }
}
