/*
 * Binds the activity's login placeholder view by id and clears it again on unbind; a binding
 * instance can be unbound only once.
 */
package com.app.tgtg.activities.login.emailPassword;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class LoginEmailPasswordActivity_ViewBinding implements Unbinder {
  private LoginEmailPasswordActivity target;

  @UiThread
  public LoginEmailPasswordActivity_ViewBinding(LoginEmailPasswordActivity target, View source) {
    this.target = target;

    target.loginPlaceholder = Utils.findRequiredViewAsType(source, R.id.loginPlaceholder, "field 'loginPlaceholder'", LoginEmailPasswordView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginEmailPasswordActivity target = this.target;
    // A second unbind finds the target already nulled and throws instead of silently doing
    // nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
    }

    target.loginPlaceholder = null;
  }
}
