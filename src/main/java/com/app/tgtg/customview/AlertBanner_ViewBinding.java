/*
 * Assigns an AlertBanner's title, subtext and icon fields from views with matching ids under a
 * source view, and nulls them again on unbind; the stored target doubles as the bound state.
 */
package com.app.tgtg.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class AlertBanner_ViewBinding implements Unbinder {
  private AlertBanner target;

  @UiThread
  public AlertBanner_ViewBinding(AlertBanner target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another type, so a
    // layout without all three views fails here rather than later.
    target.tvBannerTitle = Utils.findRequiredViewAsType(source, R.id.tvBannerTitle, "field 'tvBannerTitle'", TextView.class);
    target.tvBannerSubtext = Utils.findRequiredViewAsType(source, R.id.tvBannerSubtext, "field 'tvBannerSubtext'", TextView.class);
    target.ivBannerIcon = Utils.findRequiredViewAsType(source, R.id.ivBannerIcon, "field 'ivBannerIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertBanner target = this.target;
    // The target is cleared before the fields, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBannerTitle = null;
    target.tvBannerSubtext = null;
    target.ivBannerIcon = null;
  }
}
