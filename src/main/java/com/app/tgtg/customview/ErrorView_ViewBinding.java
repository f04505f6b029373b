/*
 * Assigns ErrorView's frame, image, message and button fields from views with matching ids under a
 * source view, and nulls them again on unbind.
 */
package com.app.tgtg.customview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class ErrorView_ViewBinding implements Unbinder {
  private ErrorView target;

  @UiThread
  public ErrorView_ViewBinding(ErrorView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field, so a root without the error layout fails when this is constructed.
    target.viewFrame = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'viewFrame'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.error_image, "field 'imageView'", ImageView.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessage'", TextView.class);
    target.errorButton = Utils.findRequiredViewAsType(source, R.id.error_action, "field 'errorButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorView target = this.target;
    // Clearing target first makes unbind work only once: a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewFrame = null;
    target.imageView = null;
    target.errorMessage = null;
    target.errorButton = null;
  }
}
