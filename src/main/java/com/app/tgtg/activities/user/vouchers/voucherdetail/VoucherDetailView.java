/*
 * Displays one voucher: title, status banner, description, meal count, price and validity range,
 * staggered in with fades. setVoucher fills the text and wires the use-voucher button to the
 * presenter, while setShowButton controls that button's visibility. The additional-details link
 * has an empty click handler.
 */
package com.app.tgtg.activities.user.vouchers.voucherdetail;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.voucher.DetailedVoucher;
import com.app.tgtg.util.UnitLocale;

public class VoucherDetailView extends ConstraintLayout implements VoucherDetailContract.View {

    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvStatusBanner)
    TextView tvStatusBanner;
    @BindView(R.id.tvMealCount)
    TextView tvMealCount;
    @BindView(R.id.tvMaxPrice)
    TextView tvMaxValue;
    @BindView(R.id.tvValidDate)
    TextView tvValidDate;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.tvViewAdditionalDetails)
    TextView tvViewAdditionalDetails;
    @BindView(R.id.btnUseVoucher)
    Button btnUseVoucher;
    private VoucherDetailContract.Presenter presenter;

    public VoucherDetailView(Context context) {
        super(context);
        // The context must be a VoucherDetailActivity, or the cast throws ClassCastException.
        initViews((VoucherDetailActivity) context);
    }

    public void initViews(VoucherDetailActivity activity) {
        inflate(activity, R.layout.voucher_detail_view, this);
        ButterKnife.bind(this);

        tvViewAdditionalDetails.setOnClickListener(new FilteredOnClickListener(VoucherDetailView::onDetailsClicked));
    }

    @Override
    public void setVoucher(DetailedVoucher voucher) {
        ivImage.setAlpha(0f);
        tvTitle.setAlpha(0f);
        tvStatusBanner.setAlpha(0f);
        tvDescription.setAlpha(0f);
        tvMealCount.setAlpha(0f);
        tvMaxValue.setAlpha(0f);
        tvValidDate.setAlpha(0f);

        View[] views = new View[]{ivImage, tvTitle, tvStatusBanner, tvDescription, tvMealCount, tvMaxValue, tvValidDate};
        for (int i = 0; i < views.length; i++) {
            views[i].animate()
                    .alpha(1f)
                    .setDuration(400)
                    .setStartDelay((i + 3) * 100)
                    .start();
        }

        tvTitle.setText(voucher.title);
        // An active voucher gets the active text on green; any other gets the expired text on red.
        tvStatusBanner.setText(voucher.isActive ? R.string.txt_active : R.string.txt_expired);
        tvStatusBanner.setBackgroundColor(getResources().getColor(voucher.isActive ? R.color.primary_green : R.color.primary_red));
        tvDescription.setText(voucher.description);
        // Quantity 1 picks the singular string and any other count the plural, with the count
        // passed as format argument, so 0 also uses the plural.
        tvMealCount.setText(getResources().getString(voucher.quantity == 1 ? R.string.txt_meal : R.string.txt_meals, voucher.quantity));
        tvMaxValue.setText(UnitLocale.formatPrice(voucher.price, 1));
        tvValidDate.setText(getResources().getString(R.string.valid_range, voucher.validFrom, voucher.validUntil));

        // The listener is only set here, so before a voucher arrives the button has no click
        // handler.
        btnUseVoucher.setOnClickListener(new FilteredOnClickListener(this::onUseVoucherClicked));
    }

    private void onUseVoucherClicked(View view) {
        // Requires setPresenter to have run; a click before that throws NullPointerException.
        presenter.navigateToMain();
    }

    @Override
    public void setShowButton(boolean showButton) {
        btnUseVoucher.setVisibility(showButton ? VISIBLE : GONE);
    }

    private static void onDetailsClicked(View view) {
        // Clicking the additional details does nothing.
    }

    @Override
    public void setPresenter(VoucherDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
