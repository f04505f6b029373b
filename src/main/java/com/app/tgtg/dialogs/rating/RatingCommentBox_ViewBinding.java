/*
 * Connects RatingCommentBox's etComment and btnSubmit fields to views in the given layout and
 * routes clicks on the submit button to onSubmit. Each lookup fails at once if the id is missing
 * or has another type. unbind reverses all of this exactly once.
 */
package com.app.tgtg.dialogs.rating;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class RatingCommentBox_ViewBinding implements Unbinder {
  private RatingCommentBox target;

  private View viewBtnSubmit;

  @UiThread
  public RatingCommentBox_ViewBinding(final RatingCommentBox target, View source) {
    this.target = target;

    View view;
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    // Kept so unbind can remove the click listener after the target's fields are cleared.
    viewBtnSubmit = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap does not post two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingCommentBox target = this.target;
    // Guards against a second unbind, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etComment = null;
    target.btnSubmit = null;

    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
  }
}
