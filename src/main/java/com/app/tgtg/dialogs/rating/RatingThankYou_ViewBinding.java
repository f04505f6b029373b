/*
 * Wires the six view fields of RatingThankYou to views found by id in the inflated layout and
 * clears them on unbind. It binds no rating bar, because that fragment declares none.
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

public class RatingThankYou_ViewBinding implements Unbinder {
  private RatingThankYou target;

  @UiThread
  public RatingThankYou_ViewBinding(RatingThankYou target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // quoted name is used only in that message.
    target.imCoverImage = Utils.findRequiredViewAsType(source, R.id.imCoverImage, "field 'imCoverImage'", ImageView.class);
    target.imLogo = Utils.findRequiredViewAsType(source, R.id.imLogo, "field 'imLogo'", ImageView.class);
    target.tvRatingTitle = Utils.findRequiredViewAsType(source, R.id.tvRatingTitle, "field 'tvRatingTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingThankYou target = this.target;
    // Calling unbind twice throws, so each bind must be paired with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imCoverImage = null;
    target.imLogo = null;
    target.tvRatingTitle = null;
    target.tvDescription = null;
    target.etComment = null;
    target.btnNext = null;
  }
}
