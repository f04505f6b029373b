/*
 * Connects StoreDetailViewOld's view fields to the views of its inflated layout and later
 * disconnects them. The constructor finds each required id inside source, checks the view against
 * the field's type and assigns it straight into the target's fields, so those fields cannot be
 * private. unbind sets the same fields back to null. The binder keeps its target only until
 * unbind, and a second unbind throws.
 */
package com.app.tgtg.activities.user.storedetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class StoreDetailViewOld_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private StoreDetailViewOld target;

    /**
     * Must run on the UI thread; source is the root whose subtree holds every id below, and
     * ButterKnife.bind(this) passes the view itself.
     */
    @UiThread
    public StoreDetailViewOld_ViewBinding(StoreDetailViewOld target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type; the
        // quoted field name is used only in that error message.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ViewGroup.class);

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Several ids differ from their field names: content_frame fills scrollView,
        // website_layout fills homepageLayout, infoLayout fills llAllergiesInfo and
        // openAllergensInfo fills btnAllergies.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'scrollView'", ScrollView.class);

        target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.ivFavorite, "field 'ivFavorite'", ImageView.class);
        target.ivStoreLogo = Utils.findRequiredViewAsType(source, R.id.ivStoreLogo, "field 'ivStoreLogo'", ImageView.class);
        target.ivStoreCoverImage = Utils.findRequiredViewAsType(source, R.id.ivStoreCoverImage, "field 'ivStoreCoverImage'", ImageView.class);
        target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tvStoreName, "field 'tvStoreName'", TextView.class);

        target.llFavorites = Utils.findRequiredViewAsType(source, R.id.llFavorites, "field 'llFavorites'", LinearLayout.class);
        target.clDetails = Utils.findRequiredViewAsType(source, R.id.clDetails, "field 'clDetails'", ConstraintLayout.class);

        target.ivFavoritesIndicator = Utils.findRequiredViewAsType(source, R.id.ivFavoritesIndicator, "field 'ivFavoritesIndicator'", ImageView.class);
        target.tvFavoritesCounter = Utils.findRequiredViewAsType(source, R.id.tvFavoritesCounter, "field 'tvFavoritesCounter'", TextView.class);
        target.tvStockText = Utils.findRequiredViewAsType(source, R.id.tvStockText, "field 'tvStockText'", TextView.class);
        target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tvNewPrice, "field 'tvNewPrice'", TextView.class);
        target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tvOldPrice, "field 'tvOldPrice'", TextView.class);

        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);

        target.homepageLayout = Utils.findRequiredViewAsType(source, R.id.website_layout, "field 'homepageLayout'", LinearLayout.class);
        target.homepageHeader = Utils.findRequiredViewAsType(source, R.id.website_header, "field 'homepageHeader'", TextView.class);
        target.tvHomepage = Utils.findRequiredViewAsType(source, R.id.tvHomepage, "field 'tvHomepage'", TextView.class);

        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        target.tvPickupTime = Utils.findRequiredViewAsType(source, R.id.tvPickupTime, "field 'tvPickupTime'", TextView.class);

        // Bound as a FloatingActionButton, which the view's hide call in the sold-out state
        // depends on.
        target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btnBuy, "field 'btnBuy'", FloatingActionButton.class);

        target.llAllergiesInfo = Utils.findRequiredViewAsType(source, R.id.infoLayout, "field 'llAllergiesInfo'", LinearLayout.class);
        target.btnAllergies = Utils.findRequiredViewAsType(source, R.id.openAllergensInfo, "field 'btnAllergies'", ImageButton.class);
        target.openWebsiteButton = Utils.findRequiredViewAsType(source, R.id.openWebsiteButton, "field 'openWebsiteButton'", ImageButton.class);
        target.openMapButton = Utils.findRequiredViewAsType(source, R.id.openMapButton, "field 'openMapButton'", ImageButton.class);
        target.tlInfo = Utils.findRequiredViewAsType(source, R.id.tlInfo, "field 'tlInfo'", TableLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreDetailViewOld target = this.target;
        // A second unbind reaches this check because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binder drops its own reference before clearing the fields, so it no longer holds the
        // view.
        this.target = null;

        // Every field that the constructor assigns is nulled here, so a field added to one list
        // must be added to the other as well.
        target.rootView = null;

        target.toolbar = null;
        target.scrollView = null;

        target.ivFavorite = null;
        target.ivStoreLogo = null;
        target.ivStoreCoverImage = null;
        target.tvStoreName = null;

        target.llFavorites = null;
        target.clDetails = null;

        target.ivFavoritesIndicator = null;
        target.tvFavoritesCounter = null;
        target.tvStockText = null;
        target.tvNewPrice = null;
        target.tvOldPrice = null;

        target.tvDescription = null;

        target.homepageLayout = null;
        target.homepageHeader = null;
        target.tvHomepage = null;

        target.tvAddress = null;
        target.tvPickupTime = null;

        target.btnBuy = null;

        target.llAllergiesInfo = null;
        target.btnAllergies = null;
        target.openWebsiteButton = null;
        target.openMapButton = null;
        target.tlInfo = null;
    }
}
