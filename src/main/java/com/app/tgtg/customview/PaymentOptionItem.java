/*
 * A linear layout whose icon field is filled by ButterKnife from the view with the icon id.
 */
package com.app.tgtg.customview;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.app.tgtg.R;

public class PaymentOptionItem extends LinearLayout {

    @BindView(R.id.icon) ImageView icon;

    protected PaymentOptionItem() {
        super(null);
    }
}
