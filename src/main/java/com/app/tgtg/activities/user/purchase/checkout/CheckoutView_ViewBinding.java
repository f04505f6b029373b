/*
 * Connects CheckoutView's annotated fields and click methods to the views in its inflated layout.
 * The constructor looks up each view by id, assigns it to the matching field and adds debounced
 * click listeners to the two quantity controls that call the view's increase and decrease methods.
 * It keeps those two views so unbind can later remove their listeners and then null every bound
 * field. unbind can run only once per binding.
 */
package com.app.tgtg.activities.user.purchase.checkout;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.TextSlider;

public class CheckoutView_ViewBinding implements Unbinder {
    /**
     * The bound target. unbind sets it to null, which marks the binding as cleared.
     */
    private CheckoutView view;

    /**
     * The two quantity controls are kept only so unbind can detach their click listeners.
     */
    private View decreaseQuantityView;
    private View increaseQuantityView;

    @UiThread
    public CheckoutView_ViewBinding(CheckoutView target, View source) {
        this.view = target;

        // Each required lookup fails with an exception naming the field if the id is missing from
        // the layout or has the wrong type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ivRestCoverImage = Utils.findRequiredViewAsType(source, R.id.ivStoreCoverImage, "field 'ivRestCoverImage'", ImageView.class);
        target.ivRestImage = Utils.findRequiredViewAsType(source, R.id.ivStoreLogo, "field 'ivRestImage'", ImageView.class);
        target.tvRestTitle = Utils.findRequiredViewAsType(source, R.id.tvRestTitle, "field 'tvRestTitle'", TextView.class);
        target.tvRestAddress = Utils.findRequiredViewAsType(source, R.id.tvRestAddress, "field 'tvRestAddress'", TextView.class);
        target.tvCvr = Utils.findRequiredViewAsType(source, R.id.tvCvr, "field 'tvCvr'", TextView.class);
        target.tvSchedule = Utils.findRequiredViewAsType(source, R.id.tvSchedule, "field 'tvSchedule'", TextView.class);
        target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tvQuantity, "field 'tvQuantity'", TextView.class);

        View view;
        // The quantity controls are fetched as plain views first, because the same view is both
        // cast into the field and given a listener.
        view = Utils.findRequiredView(source, R.id.ivDecreaseQuantity, "field 'ivDecreaseQuantity' " +
                "and method 'decreaseQuantity'");
        target.ivDecreaseQuantity = Utils.castView(view, R.id.ivDecreaseQuantity,
                "field 'ivDecreaseQuantity'", ImageView.class);
        decreaseQuantityView = view;
        // The debouncing listener drops taps that come right after another, so a quick double tap
        // changes the quantity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.decreaseQuantity();
            }
        });

        target.tvSelectedQuantity = Utils.findRequiredViewAsType(source, R.id.tvSelectedQuantity, "field 'tvSelectedQuantity'", TextView.class);

        view = Utils.findRequiredView(source, R.id.ivIncreaseQuantity, "field 'ivIncreaseQuantity' " +
                "and method 'increaseQuantity'");
        target.ivIncreaseQuantity = Utils.castView(view, R.id.ivIncreaseQuantity,
                "field 'ivIncreaseQuantity'", ImageView.class);
        increaseQuantityView = view;
        // Wired the same way as the decrease control but calls increaseQuantity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.increaseQuantity();
            }
        });

        target.tvShowTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvShowTotalPrice, "field 'tvShowTotalPrice'", TextView.class);
        target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tvOldPrice, "field 'tvOldPrice'", TextView.class);
        target.btnPlaceOrder = Utils.findRequiredViewAsType(source, R.id.btnBuy, "field 'btnPlaceOrder'", Button.class);
        target.btnPaymentOther = Utils.findRequiredViewAsType(source, R.id.btnPaymentOther, "field 'btnPaymentOther'", Button.class);
        target.llPaymentMethods = Utils.findRequiredViewAsType(source, R.id.llPaymentMethods, "field 'llPaymentMethods'",
                LinearLayout.class);
        target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loadingAnimation, "field 'loadingAnimation'",
                TextSlider.class);
        target.clCheckoutView = Utils.findRequiredViewAsType(source, R.id.clCheckoutView, "field 'clCheckoutView'",
                ConstraintLayout.class);
        target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tvTerms, "field 'tvTerms'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CheckoutView target = this.view;
        // A second unbind call throws instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.view = null;

        // Nulling the fields lets the bound views be released while the CheckoutView object itself
        // lives on.
        target.toolbar = null;
        target.ivRestCoverImage = null;
        target.ivRestImage = null;
        target.tvRestTitle = null;
        target.tvRestAddress = null;
        target.tvCvr = null;
        target.tvSchedule = null;
        target.tvQuantity = null;
        target.ivDecreaseQuantity = null;
        target.tvSelectedQuantity = null;
        target.ivIncreaseQuantity = null;
        target.tvShowTotalPrice = null;
        target.tvOldPrice = null;
        target.btnPlaceOrder = null;
        target.btnPaymentOther = null;
        target.llPaymentMethods = null;
        target.loadingAnimation = null;
        target.clCheckoutView = null;
        target.tvTerms = null;

        // The listeners are removed before the references are dropped, because they capture the
        // target and would keep it reachable.
        decreaseQuantityView.setOnClickListener(null);
        decreaseQuantityView = null;
        increaseQuantityView.setOnClickListener(null);
        increaseQuantityView = null;
    }
}
