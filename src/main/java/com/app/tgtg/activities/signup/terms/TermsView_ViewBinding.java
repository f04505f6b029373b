/*
 * Connects each TermsView view field to the view with the matching id inside source, and clears
 * those references again on unbind. The constructor assigns all eleven fields or throws. After
 * unbind the object holds no target, and any later unbind fails.
 */
package com.app.tgtg.activities.signup.terms;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.google.android.material.textfield.TextInputEditText;

public class TermsView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as used up.
   */
  private TermsView target;

  @UiThread
  public TermsView_ViewBinding(TermsView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is of another
    // type. The quoted field name is used in the error message.
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", LottieAnimationView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.etCountryText = Utils.findRequiredViewAsType(source, R.id.etCountryText, "field 'etCountryText'", TextInputEditText.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.cbTerms = Utils.findRequiredViewAsType(source, R.id.cbTerms, "field 'cbTerms'", AppCompatCheckBox.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tvTerms, "field 'tvTerms'", TextView.class);
    target.btnSignup = Utils.findRequiredViewAsType(source, R.id.btnSignup, "field 'btnSignup'", Button.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    target.imCountryBag = Utils.findRequiredViewAsType(source, R.id.imCountryBag, "field 'imCountryBag'", ImageView.class);
    target.spinnerLayout = Utils.findRequiredViewAsType(source, R.id.spinnerLayout, "field 'spinnerLayout'", RelativeLayout.class);
    target.checkTermsLayout = Utils.findRequiredViewAsType(source, R.id.checkTermsLayout, "field 'checkTermsLayout'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    TermsView target = this.target;
    // A second unbind throws instead of running quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null drops the view's references to its children, so calls on them
    // after unbind will fail.
    target.logo = null;
    target.tvDescription = null;
    target.etCountryText = null;
    target.tvHint = null;
    target.cbTerms = null;
    target.tvTerms = null;
    target.btnSignup = null;
    target.ivArrow = null;
    target.imCountryBag = null;
    target.spinnerLayout = null;
    target.checkTermsLayout = null;
  }
}
