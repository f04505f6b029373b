/*
 * Binds ActivityChangePassword's annotated fields to views in a source layout and releases them.
 * The constructor looks up each id in source and assigns it to the matching field; unbind nulls
 * them all and may be called only once.
 */
package com.app.tgtg.activities;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ActivityChangePassword_ViewBinding implements Unbinder {
  private ActivityChangePassword target;

  @UiThread
  public ActivityChangePassword_ViewBinding(ActivityChangePassword target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has another type; the quoted field name
    // appears in that message.
    target.ivDone = Utils.findRequiredViewAsType(source, R.id.ivDone, "field 'ivDone'", ImageButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etCurrentPassword = Utils.findRequiredViewAsType(source, R.id.etCurrentPassword, "field 'etCurrentPassword'", TextInputEditText.class);
    target.inputLayoutCurrentPassword = Utils.findRequiredViewAsType(source, R.id.inputLayoutCurrentPassword, "field 'inputLayoutCurrentPassword'", TextInputLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", TextInputEditText.class);
    target.inputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.inputLayoutPassword, "field 'inputLayoutPassword'", TextInputLayout.class);
    target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.etPassword2, "field 'etPassword2'", TextInputEditText.class);
    target.inputLayoutPassword2 = Utils.findRequiredViewAsType(source, R.id.inputLayoutPassword2, "field 'inputLayoutPassword2'", TextInputLayout.class);
    // pbShowLoading must be a TGTGLoadingView, the type ActivityChangePassword shows and hides
    // while a request runs.
    target.pbShowLoading = Utils.findRequiredViewAsType(source, R.id.pbShowLoading, "field 'pbShowLoading'", TGTGLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target and nulling this.target first makes a second unbind throw instead of clearing
    // the fields twice.
    ActivityChangePassword target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views so they are not kept after
    // unbinding.
    target.ivDone = null;
    target.toolbar = null;
    target.etCurrentPassword = null;
    target.inputLayoutCurrentPassword = null;
    target.etPassword = null;
    target.inputLayoutPassword = null;
    target.etPassword2 = null;
    target.inputLayoutPassword2 = null;
    target.pbShowLoading = null;
  }
}
