/*
 * Binds the view fields of StoreDetailView to its inflated layout and clears them again, in the
 * same way as the older view's binder. The constructor looks up each required id inside source and
 * assigns the typed view directly into the target, so those fields cannot be private; unbind nulls
 * the same fields and throws if it is called twice.
 */
package com.app.tgtg.activities.user.storedetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class StoreDetailView_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind.
   */
  private StoreDetailView target;

  @UiThread
  public StoreDetailView_ViewBinding(StoreDetailView target, View source) {
    this.target = target;

    // Here rootView must be a CoordinatorLayout and the buy button a plain Button; a view of any
    // other type under these ids makes the lookup throw.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", CoordinatorLayout.class);

    target.ivStoreLogo = Utils.findRequiredViewAsType(source, R.id.ivStoreLogo, "field 'ivStoreLogo'", ImageView.class);
    target.ivStoreCoverImage =
        Utils.findRequiredViewAsType(source, R.id.ivStoreCoverImage, "field 'ivStoreCoverImage'", ImageView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tvStoreName, "field 'tvStoreName'", TextView.class);

    target.llFavorites = Utils.findRequiredViewAsType(source, R.id.llFavorites, "field 'llFavorites'", LinearLayout.class);
    target.clDetails =
        Utils.findRequiredViewAsType(source, R.id.clDetails, "field 'clDetails'", ConstraintLayout.class);

    target.ivFavoritesIndicator =
        Utils.findRequiredViewAsType(source, R.id.ivFavoritesIndicator, "field 'ivFavoritesIndicator'",
            ImageView.class);
    target.tvFavoritesCounter =
        Utils.findRequiredViewAsType(source, R.id.tvFavoritesCounter, "field 'tvFavoritesCounter'", TextView.class);
    // Compared with the older binder, this one also requires ivStockIndicator, divider, ivAddress
    // and tvAllergiesInfo, and binds no toolbar, scroll view, homepage header or layout, or icon
    // buttons.
    target.ivStockIndicator =
        Utils.findRequiredViewAsType(source, R.id.ivStockIndicator, "field 'ivStockIndicator'", ImageView.class);
    target.tvStockText = Utils.findRequiredViewAsType(source, R.id.tvStockText, "field 'tvStockText'", TextView.class);
    target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tvNewPrice, "field 'tvNewPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tvOldPrice, "field 'tvOldPrice'", TextView.class);

    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);

    // divider is looked up without a type, so any View under that id is accepted.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.tvHomepage = Utils.findRequiredViewAsType(source, R.id.tvHomepage, "field 'tvHomepage'", TextView.class);

    target.ivAddress = Utils.findRequiredViewAsType(source, R.id.ivAddress, "field 'ivAddress'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvPickupTime = Utils.findRequiredViewAsType(source, R.id.tvPickupTime, "field 'tvPickupTime'", TextView.class);

    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btnBuy, "field 'btnBuy'", Button.class);
    target.tvAllergiesInfo = Utils.findRequiredViewAsType(source, R.id.tvAllergiesInfo, "field 'tvAllergiesInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreDetailView target = this.target;
    // target also serves as the cleared flag: it is null after the first unbind, so a repeat call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor set, including divider and ivStockIndicator.
    target.rootView = null;

    target.ivStoreLogo = null;
    target.ivStoreCoverImage = null;
    target.tvStoreName = null;

    target.llFavorites = null;
    target.clDetails = null;

    target.ivFavoritesIndicator = null;
    target.tvFavoritesCounter = null;
    target.ivStockIndicator = null;
    target.tvStockText = null;
    target.tvNewPrice = null;
    target.tvOldPrice = null;

    target.tvDescription = null;

    target.divider = null;
    target.tvHomepage = null;

    target.ivAddress = null;
    target.tvAddress = null;
    target.tvPickupTime = null;

    target.btnBuy = null;
    target.tvAllergiesInfo = null;
  }
}
