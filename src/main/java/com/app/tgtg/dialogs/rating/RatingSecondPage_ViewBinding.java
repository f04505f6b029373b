/*
 * Wires the seven view fields of RatingSecondPage to views found by id in the inflated layout and
 * sets them back to null on unbind. One instance serves one bind, and unbind may run only once.
 */
package com.app.tgtg.dialogs.rating;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.SimpleRatingBar;

public class RatingSecondPage_ViewBinding implements Unbinder {
  private RatingSecondPage target;

  @UiThread
  public RatingSecondPage_ViewBinding(RatingSecondPage target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has a
    // different type; the quoted field name only feeds that error message.
    target.imCoverImage = Utils.findRequiredViewAsType(source, R.id.imCoverImage, "field 'imCoverImage'", ImageView.class);
    target.imLogo = Utils.findRequiredViewAsType(source, R.id.imLogo, "field 'imLogo'", ImageView.class);
    target.tvRatingTitle = Utils.findRequiredViewAsType(source, R.id.tvRatingTitle, "field 'tvRatingTitle'", TextView.class);
    target.ratingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", SimpleRatingBar.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingSecondPage target = this.target;
    // A second unbind on the same instance throws, so the fragment must call unbind exactly once
    // for each bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this object no longer
    // holds the fragment.
    this.target = null;

    target.imCoverImage = null;
    target.imLogo = null;
    target.tvRatingTitle = null;
    target.ratingbar = null;
    target.tvDescription = null;
    target.btnNext = null;
    target.etComment = null;
  }
}
