/*
 * A constraint-layout banner that inflates its own icon, title and subtext views and keeps them in
 * fields; every constructor funnels into init, so the views exist however the banner is created.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;

public class AlertBanner extends ConstraintLayout {

	@BindView(R.id.ivBannerIcon) ImageView ivBannerIcon;
	@BindView(R.id.tvBannerSubtext) TextView tvBannerSubtext;
	@BindView(R.id.tvBannerTitle) TextView tvBannerTitle;

	public AlertBanner(Context context) {
		super(context);
		init();
	}

	public AlertBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AlertBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Inflating comes first because the binding looks the three views up by id inside this layout
	 * and fails if they are not there yet.
	 */
	private void init() {
		inflate(getContext(), R.layout.alert_banner, this);
		ButterKnife.bind(this);
	}
}
