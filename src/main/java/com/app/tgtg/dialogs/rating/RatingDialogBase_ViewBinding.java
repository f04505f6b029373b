/*
 * Fills RatingDialogBase's close button and toolbar from the dialog's root view and fails if
 * either id is missing or has another type. No listeners are set here; RatingDialogBase attaches
 * them itself in onCreateView.
 */
package com.app.tgtg.dialogs.rating;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class RatingDialogBase_ViewBinding implements Unbinder {
  private RatingDialogBase target;

  @UiThread
  public RatingDialogBase_ViewBinding(RatingDialogBase target, View source) {
    this.target = target;

    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", ImageButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingDialogBase target = this.target;
    // unbind works only once: target is nulled on the first call, and a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.toolbar = null;
  }
}
