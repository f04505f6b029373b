/*
 * Connects RatingFirstPage's star bar, two images, text and button to views in its layout, and
 * routes button clicks to goNextRating. Each lookup throws if the id is missing or the view has
 * another type. The button view is also kept so unbind can detach its listener.
 */
package com.app.tgtg.dialogs.rating;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.SimpleRatingBar;

public class RatingFirstPage_ViewBinding implements Unbinder {
  private RatingFirstPage target;

  private View viewBtnGoNext;

  @UiThread
  public RatingFirstPage_ViewBinding(final RatingFirstPage target, View source) {
    this.target = target;

    View view;
    target.ratingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", SimpleRatingBar.class);
    target.imBackGround = Utils.findRequiredViewAsType(source, R.id.imBackGround, "field 'imBackGround'", ImageView.class);
    target.imLogo = Utils.findRequiredViewAsType(source, R.id.imLogo, "field 'imLogo'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    // The button needs a plain view lookup before the cast because the same view also gets the
    // click listener.
    view = Utils.findRequiredView(source, R.id.btnGoNext, "field 'btnGoNext' and method 'goNextRating'");
    target.btnGoNext = Utils.castView(view, R.id.btnGoNext, "field 'btnGoNext'", Button.class);
    viewBtnGoNext = view;
    // Debouncing drops a second tap that comes before the first is handled, so one tap cannot post
    // goNextRating's events twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNextRating();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingFirstPage target = this.target;
    // unbind works only once: target is nulled on the first call, and a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingbar = null;
    target.imBackGround = null;
    target.imLogo = null;
    target.tvText = null;
    target.btnGoNext = null;

    // The listener is removed before the reference is dropped, so the button no longer calls back
    // into the fragment.
    viewBtnGoNext.setOnClickListener(null);
    viewBtnGoNext = null;
  }
}
