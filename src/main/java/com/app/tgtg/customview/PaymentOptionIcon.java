/*
 * A linear layout that shows one payment icon. The constructor stores a drawable resource id,
 * inflates the item layout into itself, binds the icon view and then sets the image.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;

public class PaymentOptionIcon extends LinearLayout {

    private int iconResId;

    @BindView(R.id.icon)
    ImageView icon;

    public PaymentOptionIcon(Context context, @DrawableRes int iconResId) {
        super(context);
        this.iconResId = iconResId;
        setupView();
    }

    private void setupView() {
        inflate(getContext(), R.layout.payment_option_icon_list_item, this);
        // Binding has to follow the inflate call, since the icon view exists under this layout
        // only after inflation.
        ButterKnife.bind(this);
        icon.setImageResource(iconResId);
    }
}
