/*
 * Binds the redeem screen's layout to an ActivityRedeem. The constructor finds each required view
 * in the source hierarchy, casts it into the matching field on the target, and gives five of those
 * views click handlers that call the target's methods. Those five views are also kept in this
 * object's own fields, so unbind can detach their listeners after the target's fields are cleared.
 * unbind may run only once: it nulls every field it set on the target, removes the listeners, and
 * throws if called again.
 */
package com.app.tgtg.activities.user;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.MovableButton;

public class ActivityRedeem_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null; a later unbind detects a repeat call by finding
   * it null.
   */
  private ActivityRedeem target;

  /**
   * This and the next four fields keep the clickable views separately from the target's fields, so
   * unbind can still reach them to remove listeners after the target's references are nulled.
   */
  private View btnInfoView;

  private View rateButtonView;

  private View btnMapView;

  private View imLogoView;

  private View tvRestaurantNameView;

  @UiThread
  public ActivityRedeem_ViewBinding(ActivityRedeem target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming this description if the id is missing from
    // the layout, instead of returning null, so a layout without btnInfo cannot reach the target
    // half-bound.
    view = Utils.findRequiredView(source, R.id.btnInfo, "field 'btnInfo' and method 'showInfo'");
    // castView checks the found view against ImageButton and fails with the field description if
    // the type does not match.
    target.btnInfo = Utils.castView(view, R.id.btnInfo, "field 'btnInfo'", ImageButton.class);
    btnInfoView = view;
    // The debouncing listener drops rapid repeat clicks. This handler is the only one that passes
    // the clicked view on; the others call methods that take no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showInfo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rateButton, "field 'rateButton' and method 'showRatings'");
    target.rateButton = Utils.castView(view, R.id.rateButton, "field 'rateButton'", ImageButton.class);
    rateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRatings();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMap, "field 'btnMap' and method 'openMap'");
    target.btnMap = Utils.castView(view, R.id.btnMap, "field 'btnMap'", ImageButton.class);
    btnMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMap();
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call; it is used for views that
    // need a field but no click handler.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The logo and, further down, the restaurant name both call goToBusiness, so tapping either
    // one has the same effect.
    view = Utils.findRequiredView(source, R.id.imLogo, "field 'imLogo' and method 'goToBusiness'");
    target.imLogo = Utils.castView(view, R.id.imLogo, "field 'imLogo'", ImageView.class);
    imLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToBusiness();
      }
    });
    target.tvStockText = Utils.findRequiredViewAsType(source, R.id.tvStockText, "field 'tvStockText'", TextView.class);
    target.tvStockCount = Utils.findRequiredViewAsType(source, R.id.tvStockCount, "field 'tvStockCount'", TextView.class);
    target.tvWhereTitle = Utils.findRequiredViewAsType(source, R.id.tvWhereTitle, "field 'tvWhereTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvRestaurantName, "field 'tvRestaurantName' and method 'goToBusiness'");
    target.tvRestaurantName = Utils.castView(view, R.id.tvRestaurantName, "field 'tvRestaurantName'", TextView.class);
    tvRestaurantNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToBusiness();
      }
    });
    target.tvRestaurantAddress = Utils.findRequiredViewAsType(source, R.id.tvRestaurantAddress, "field 'tvRestaurantAddress'", TextView.class);
    target.tvWhenTitle = Utils.findRequiredViewAsType(source, R.id.tvWhenTitle, "field 'tvWhenTitle'", TextView.class);
    target.tvPickupTime = Utils.findRequiredViewAsType(source, R.id.tvPickupTime, "field 'tvPickupTime'", TextView.class);
    target.tvPriceTitle = Utils.findRequiredViewAsType(source, R.id.tvPriceTitle, "field 'tvPriceTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvSliderText = Utils.findRequiredViewAsType(source, R.id.tvSliderText, "field 'tvSliderText'", TextView.class);
    target.skRedeem = Utils.findRequiredViewAsType(source, R.id.skRedeem, "field 'skRedeem'", SeekBar.class);
    target.rlSlide = Utils.findRequiredViewAsType(source, R.id.rlSlide, "field 'rlSlide'", RelativeLayout.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", TextView.class);
    target.btnCancelPurchaseButton = Utils.findRequiredViewAsType(source, R.id.btnCancelPurchaseButton, "field 'btnCancelPurchaseButton'", TextView.class);
    target.tvSliderCounter = Utils.findRequiredViewAsType(source, R.id.tvSliderCounter, "field 'tvSliderCounter'", TextView.class);
    // imBorder is bound as a plain View with no cast, so any view type under that id is accepted.
    target.imBorder = Utils.findRequiredView(source, R.id.imBorder, "field 'imBorder'");
    target.tvThankYou = Utils.findRequiredViewAsType(source, R.id.tvThankYou, "field 'tvThankYou'", TextView.class);
    target.tvQuetes = Utils.findRequiredViewAsType(source, R.id.tvQuetes, "field 'tvQuetes'", TextView.class);
    target.btnBuyAgain = Utils.findRequiredViewAsType(source, R.id.btnBuyAgain, "field 'btnBuyAgain'", MovableButton.class);
    target.imBackground = Utils.findRequiredViewAsType(source, R.id.imBackground, "field 'imBackground'", ImageView.class);
    target.clBackground = Utils.findRequiredViewAsType(source, R.id.clBackground, "field 'clBackground'", ConstraintLayout.class);
    target.cvInfo = Utils.findRequiredViewAsType(source, R.id.cvInfo, "field 'cvInfo'", CardView.class);
    target.cvLogo = Utils.findRequiredViewAsType(source, R.id.cvLogo, "field 'cvLogo'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityRedeem target = this.target;
    // The second and later calls end here, because the first call set target to null on the next
    // line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so even if a later step throws, the binding already counts
    // as released.
    this.target = null;

    target.btnInfo = null;
    target.rateButton = null;
    target.btnMap = null;
    target.toolbar = null;
    target.imLogo = null;
    target.tvStockText = null;
    target.tvStockCount = null;
    target.tvWhereTitle = null;
    target.tvRestaurantName = null;
    target.tvRestaurantAddress = null;
    target.tvWhenTitle = null;
    target.tvPickupTime = null;
    target.tvPriceTitle = null;
    target.tvPrice = null;
    target.tvSliderText = null;
    target.skRedeem = null;
    target.rlSlide = null;
    target.tvOrderId = null;
    target.btnCancelPurchaseButton = null;
    target.tvSliderCounter = null;
    target.imBorder = null;
    target.tvThankYou = null;
    target.tvQuetes = null;
    target.btnBuyAgain = null;
    target.imBackground = null;
    target.clBackground = null;
    target.cvInfo = null;
    target.cvLogo = null;

    // Uses this object's own view references, since the target's fields were nulled above.
    // Removing the listeners stops the views from calling into the activity after unbind.
    btnInfoView.setOnClickListener(null);
    btnInfoView = null;
    rateButtonView.setOnClickListener(null);
    rateButtonView = null;
    btnMapView.setOnClickListener(null);
    btnMapView = null;
    imLogoView.setOnClickListener(null);
    imLogoView = null;
    tvRestaurantNameView.setOnClickListener(null);
    tvRestaurantNameView = null;
  }
}
