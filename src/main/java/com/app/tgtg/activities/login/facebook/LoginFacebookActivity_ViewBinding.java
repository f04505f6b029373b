/*
 * Fills the activity's loginFacebookView field from the inflated hierarchy and clears it again on
 * unbind. A missing or wrongly typed view throws at bind time, naming the quoted field.
 */
package com.app.tgtg.activities.login.facebook;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class LoginFacebookActivity_ViewBinding implements Unbinder {
  private LoginFacebookActivity target;

  @UiThread
  public LoginFacebookActivity_ViewBinding(LoginFacebookActivity target, View source) {
    this.target = target;

    target.loginFacebookView = Utils.findRequiredViewAsType(source, R.id.loginFacebookView, "field 'loginFacebookView'", LoginFacebookView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFacebookActivity target = this.target;
    // unbind works once; a second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginFacebookView = null;
  }
}
