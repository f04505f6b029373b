/*
 * Performs the lookups for EmailPromptView's annotated fields. The constructor finds each required
 * view by id in the source view and casts it into the matching field, and unbind clears them all.
 * A binding can be cleared only once; a second unbind throws.
 */
package com.app.tgtg.activities.postpurchase.email;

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

public class EmailPromptView_ViewBinding implements Unbinder {
  private EmailPromptView target;

  @UiThread
  public EmailPromptView_ViewBinding(EmailPromptView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or has the wrong type,
    // and uses the field description in its message.
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", LottieAnimationView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.btnPositive = Utils.findRequiredViewAsType(source, R.id.btnPositive, "field 'btnPositive'", AppCompatImageButton.class);
    target.btnNegative = Utils.findRequiredViewAsType(source, R.id.btnNegative, "field 'btnNegative'", Button.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.tfEmail = Utils.findRequiredViewAsType(source, R.id.tfEmail, "field 'tfEmail'", TextInputEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailPromptView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so any later unbind fails the check above.
    this.target = null;

    target.logo = null;
    target.title = null;
    target.tvHint = null;
    target.btnPositive = null;
    target.btnNegative = null;
    target.tvError = null;
    target.tfEmail = null;
  }
}
