/*
 * Connects YourProfileView's package-private view fields to the views in its inflated layout, and
 * later disconnects them, as the ButterKnife Unbinder for that class. ButterKnife.bind in
 * YourProfileView.init creates it. The constructor looks up each of the nineteen ids in source and
 * assigns the cast result to the matching field. unbind sets the same fields to null and can run
 * only once.
 */
package com.app.tgtg.activities.user.yourProfil;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.MovableButton;
import com.app.tgtg.customview.TGTGLoadingView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class YourProfileView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind clears it.
   */
  private YourProfileView target;

  @UiThread
  public YourProfileView_ViewBinding(YourProfileView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted description names the field in that error. Each lookup is independent, so the
    // order of these lines does not matter.
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", ImageButton.class);
    target.ivDone = Utils.findRequiredViewAsType(source, R.id.ivDone, "field 'ivDone'", ImageButton.class);
    // This is the screen layout's R.id.toolbar; showConfirmationPopup looks up the same id
    // separately inside its own inflated popup view.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", TextInputEditText.class);
    target.inputLayoutName = Utils.findRequiredViewAsType(source, R.id.inputLayoutName, "field 'inputLayoutName'", TextInputLayout.class);
    // Likewise, the popup in showConfirmationPopup has its own etEmail, distinct from this bound
    // field.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", TextInputEditText.class);
    target.inputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.inputLayoutEmail, "field 'inputLayoutEmail'", TextInputLayout.class);
    target.phoneHint = Utils.findRequiredViewAsType(source, R.id.phoneHint, "field 'phoneHint'", TextView.class);
    target.etPhonePrefix = Utils.findRequiredViewAsType(source, R.id.etPhonePrefix, "field 'etPhonePrefix'", EditText.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", TextInputEditText.class);
    target.inputLayoutPhoneNumber = Utils.findRequiredViewAsType(source, R.id.inputLayoutPhoneNumber, "field 'inputLayoutPhoneNumber'", TextInputLayout.class);
    target.phoneSection = Utils.findRequiredViewAsType(source, R.id.phoneSection, "field 'phoneSection'", LinearLayout.class);
    target.scrollViewProfil = Utils.findRequiredViewAsType(source, R.id.scrollViewProfil, "field 'scrollViewProfil'", ScrollView.class);
    target.btnSendData = Utils.findRequiredViewAsType(source, R.id.btnSendData, "field 'btnSendData'", MovableButton.class);
    target.btnDeleteUser = Utils.findRequiredViewAsType(source, R.id.btnDeleteUser, "field 'btnDeleteUser'", MovableButton.class);
    target.pbHeaderProgress = Utils.findRequiredViewAsType(source, R.id.pbHeaderProgress, "field 'pbHeaderProgress'", TGTGLoadingView.class);
    target.clProfil = Utils.findRequiredViewAsType(source, R.id.clProfil, "field 'clProfil'", CoordinatorLayout.class);
    target.etCountryText = Utils.findRequiredViewAsType(source, R.id.etCountryText, "field 'etCountryText'", TextInputEditText.class);
    target.inputCountryText = Utils.findRequiredViewAsType(source, R.id.inputCountryText, "field 'inputCountryText'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and the field cleared before the views are nulled, so a second call
    // finds null and throws IllegalStateException.
    YourProfileView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, any YourProfileView method that touches a bound view, such as setName,
    // would throw a NullPointerException.
    target.ivEdit = null;
    target.ivDone = null;
    target.toolbar = null;
    target.etName = null;
    target.inputLayoutName = null;
    target.etEmail = null;
    target.inputLayoutEmail = null;
    target.phoneHint = null;
    target.etPhonePrefix = null;
    target.etPhoneNumber = null;
    target.inputLayoutPhoneNumber = null;
    target.phoneSection = null;
    target.scrollViewProfil = null;
    target.btnSendData = null;
    target.btnDeleteUser = null;
    target.pbHeaderProgress = null;
    target.clProfil = null;
    target.etCountryText = null;
    target.inputCountryText = null;
  }
}
