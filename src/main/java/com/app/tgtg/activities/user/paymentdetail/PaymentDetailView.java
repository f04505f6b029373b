/*
 * A custom ConstraintLayout that shows the user's saved payment options as a list, each row with a
 * delete button, along with add-card and voucher controls and a row of accepted payment icons.
 * Every tap is passed on to the presenter. The constructor inflates the layout, binds the views,
 * and hides the add-card section, the voucher controls and the scroll view until the presenter
 * pushes state. setDataSet reveals the scroll view, hides the loading animation and rebuilds the
 * list, while the other setters each toggle one section. setPresenter must be called before any
 * tap, because no click handler checks the presenter for null.
 */
package com.app.tgtg.activities.user.paymentdetail;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.adapters.RecyclerViewItems.CreditCardItem;
import com.app.tgtg.customview.PaymentOptionIcon;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.util.NoScrollLayoutManager;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.ClickEventHook;

import java.util.List;
import java.util.Set;

public class PaymentDetailView extends ConstraintLayout implements PaymentDetailContract.View {


    /**
     * Stays null until setPresenter is called. The click handlers and the delete hook dereference
     * it directly.
     */
    private PaymentDetailContract.Presenter presenter;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.loadingAnimation)
    TGTGLoadingView loadingAnimation;
    @BindView(R.id.clAddCard)
    ConstraintLayout clAddCard;
    @BindView(R.id.tvAddCardLabel)
    TextView tvAddCardLabel;
    @BindView(R.id.tvAddVoucherLabel)
    TextView tvAddVoucherLabel;
    @BindView(R.id.tvVouchers)
    TextView tvVouchers;
    @BindView(R.id.cvGoToVoucherListButton)
    CardView cvGoToVoucherListButton;
    @BindView(R.id.clAddVoucher)
    ConstraintLayout clAddVoucher;
    @BindView(R.id.clOtherMethods)
    ConstraintLayout clOtherMethods;
    @BindView(R.id.llacceptedPaymentTypes)
    LinearLayout llAcceptedPaymentTypes;
    @BindView(R.id.rvPaymentMethods)
    RecyclerView rvPaymentMethods;
    /**
     * Created in initView. setDataSet clears its contents and refills them, so it always mirrors
     * the most recent list pushed in.
     */
    private FastItemAdapter<CreditCardItem> adapter;

    /**
     * The context is cast to PaymentDetailActivity, so any other Context fails here with a
     * ClassCastException.
     */
    public PaymentDetailView(Context context) {
        super(context);
        initView((PaymentDetailActivity) context);
    }

    ScrollView getScrollView(){
        return scrollView;
    }



    public void initView(PaymentDetailActivity activity) {
        inflate(activity, R.layout.payment_methods_view, this);
        // This call must come after inflate, because it looks up the @BindView fields by id inside
        // the layout just added to this view. Any field used before it would still be null.
        ButterKnife.bind(this);
        tvAddCardLabel.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.ic_add_circle_24dp), null, null, null);
        tvAddVoucherLabel.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.ic_add_circle_24dp), null, null, null);

        // Each of the three handlers is wrapped in FilteredOnClickListener and only forwards the
        // tap to a presenter call.
        clAddCard.setOnClickListener(new FilteredOnClickListener(this::onAddCardClicked));
        cvGoToVoucherListButton.setOnClickListener(new FilteredOnClickListener(this::onVoucherListClicked));
        clAddVoucher.setOnClickListener(new FilteredOnClickListener(this::onAddVoucherClicked));
        adapter = new FastItemAdapter<>();
        rvPaymentMethods.setAdapter(adapter);
        rvPaymentMethods.setLayoutManager(new NoScrollLayoutManager(activity));
        // The hook attaches a click only to the delete button of card view holders. Any other
        // holder type returns null and gets no click.
        adapter.withEventHook(new ClickEventHook<CreditCardItem>() {
            @Nullable
            @Override
            public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {

                if (viewHolder instanceof CreditCardItem.CardItemViewHolder) {
                    return ((CreditCardItem.CardItemViewHolder) viewHolder).deleteButton;
                }
                return null;
            }

            @Override
            public void onClick(View v, int position, FastAdapter<CreditCardItem> fastAdapter, CreditCardItem item) {
                // Only the removal request is forwarded here. The adapter is left untouched, so
                // the row disappears only if the presenter later pushes a new list through
                // setDataSet.
                presenter.onRemoveCardClicked(item.getPaymentOption());
            }
        });
        // These start hidden. Later calls to setAddCardVisible, setHasVouchers and setDataSet
        // reveal them.
        clAddCard.setVisibility(GONE);
        clAddVoucher.setVisibility(GONE);
        cvGoToVoucherListButton.setVisibility(GONE);
        tvVouchers.setVisibility(GONE);
        scrollView.setVisibility(GONE);
    }

    private void onAddCardClicked(View v) {
        presenter.startAddCard();
    }

    private void onVoucherListClicked(View v) {
        presenter.openVouchers();
    }

    private void onAddVoucherClicked(View v) {
        presenter.openAddVoucher();
    }

    @Override
    public void setDataSet(List<PaymentOption> paymentOptions) {
        // Showing the list also hides the loading animation. The list must not be null. An empty
        // list still shows the scroll view, but with no rows.
        scrollView.setVisibility(VISIBLE);
        loadingAnimation.setVisibility(GONE);
        adapter.clear();
        for (PaymentOption option : paymentOptions) {
            // Rows are added in list order, one CreditCardItem per option, so three options
            // produce three rows.
            adapter.add(new CreditCardItem(option));
        }

    }

    @Override
    public void setPresenter(PaymentDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setOtherPaymentIcons(Set<Integer> iconResIds) {

        // A null or empty set returns early, leaving the existing icons and the visibility of
        // clOtherMethods unchanged.
        if (iconResIds == null || iconResIds.size() == 0) return;

        // Old icons are removed first, so a repeated call replaces the row instead of stacking
        // icons. For example, two calls with {a, b} leave two icons, not four.
        llAcceptedPaymentTypes.removeAllViews();

        // Adds one icon per id, in the set's iteration order.
        for (Integer iconResId : iconResIds) {
            PaymentOptionIcon imageView = new PaymentOptionIcon(getContext(), iconResId);
            llAcceptedPaymentTypes.addView(imageView);
        }
        clOtherMethods.setVisibility(VISIBLE);
    }

    @Override
    public void setVisibilityOfLoadingAnimation(int visibility) {
        loadingAnimation.setVisibility(visibility);
    }

    @Override
    public void showDialog(int messageRes, DialogInterface.OnClickListener buttonListener) {

        // Shows a message-only dialog whose single OK button runs the supplied listener.
        new AlertDialog.Builder(getContext())
                .setMessage(messageRes)
                .setPositiveButton(R.string.txt_ok, buttonListener)
                .show();
    }

    @Override
    public void setAddCardVisible(boolean isVisible) {
        clAddCard.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setHasVouchers(boolean isVisible) {
        // A single flag drives all three voucher views, so the add-voucher entry is hidden
        // together with the voucher list whenever the flag is false.
        tvVouchers.setVisibility(isVisible ? VISIBLE : GONE);
        cvGoToVoucherListButton.setVisibility(isVisible ? VISIBLE : GONE);
        clAddVoucher.setVisibility(isVisible ? VISIBLE : GONE);
    }

}
