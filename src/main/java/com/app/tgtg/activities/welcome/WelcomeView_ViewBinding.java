/*
 * Butterknife binding for WelcomeView. The constructor finds each required child by id, casts it
 * to its field's type, stores it on the view and wires the continue button to continueClicked;
 * unbind undoes all of this. A required lookup throws when an id is missing or has the wrong type,
 * and the quoted field name appears in the message.
 */
package com.app.tgtg.activities.welcome;

import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.robinhood.ticker.TickerView;

public class WelcomeView_ViewBinding implements Unbinder {
  private WelcomeView target;

  /**
   * Kept separately so that unbind can remove the click listener after the target's button field
   * has been cleared.
   */
  private View btnContinueView;

  @UiThread
  public WelcomeView_ViewBinding(final WelcomeView target, View source) {
    this.target = target;

    target.tvHello = Utils.findRequiredViewAsType(source, R.id.tvHello, "field 'tvHello'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.animation = Utils.findRequiredViewAsType(source, R.id.animation, "field 'animation'", TextureView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.totalNumber = Utils.findRequiredViewAsType(source, R.id.totalNumber, "field 'totalNumber'", TickerView.class);
    // This single lookup serves both the field and the click method, which is why the description
    // names both.
    View view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'continueClicked'");
    target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", Button.class);
    btnContinueView = view;
    // DebouncingOnClickListener drops a click that follows another before the main thread has
    // moved on, so a quick double tap normally reaches continueClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam casts the clicked view to Button, the parameter type that continueClicked
        // declares.
        target.continueClicked(Utils.castParam(v, "doClick", 0, "continueClicked", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeView target = this.target;
    // Because target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHello = null;
    target.tvName = null;
    target.animation = null;
    target.description = null;
    target.totalNumber = null;
    target.btnContinue = null;

    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
  }
}
