/*
 * Connects each view field of AddVoucherView to the child with the matching id, and can later
 * clear them. The constructor looks every field up in source, and unbind drops the target and
 * nulls the same fields, so the view must not touch them after unbinding.
 */
package com.app.tgtg.activities.user.vouchers.addvoucher;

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

public class AddVoucherView_ViewBinding implements Unbinder {
  private AddVoucherView target;

  @UiThread
  public AddVoucherView_ViewBinding(AddVoucherView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field when the id is
    // missing or of another type.
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.textField = Utils.findRequiredViewAsType(source, R.id.textField, "field 'textField'", TextInputEditText.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", ImageButton.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", LottieAnimationView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    // The field btnForgotPw is taken from the id createPassword; the field name and id differ.
    target.btnForgotPw = Utils.findRequiredViewAsType(source, R.id.createPassword, "field 'btnForgotPw'", Button.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddVoucherView target = this.target;
    // A second unbind finds target already null and throws, so unbinding happens at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
