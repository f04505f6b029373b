/*
 * Fills and clears the activity's bound password view field: the constructor looks the view up by
 * id in the given source, and unbind nulls the field again.
 */
package com.app.tgtg.activities.signup.createPassword;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class SignupPasswordActivity_ViewBinding implements Unbinder {
  private SignupPasswordActivity target;

  @UiThread
  public SignupPasswordActivity_ViewBinding(SignupPasswordActivity target, View source) {
    this.target = target;
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.passwordView, "field 'passwordView'", SignupPasswordView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupPasswordActivity target = this.target;
    // The target is cleared before the field, so a second unbind ends in this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordView = null;
  }
}
