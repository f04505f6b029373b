/*
 * FastAdapter list item for one saved payment option. The adapter inflates item_saved_card, wraps
 * it in a CardItemViewHolder, and bindView writes the option's masked display value into the
 * title. getType returns a fixed id, so all card items share one view type and can reuse each
 * other's holders.
 */
package com.app.tgtg.adapters.RecyclerViewItems;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.model.payment.PaymentOption;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class CreditCardItem extends AbstractItem<CreditCardItem, CreditCardItem.CardItemViewHolder> {

    @NonNull private PaymentOption paymentOption;

    public CreditCardItem(@NonNull PaymentOption paymentOption) {
        super();
        this.paymentOption = paymentOption;
    }

    @NonNull
    public PaymentOption getPaymentOption() {
        return paymentOption;
    }

    @Override
    @NonNull
    public CardItemViewHolder getViewHolder(View view) {
        return new CardItemViewHolder(view);
    }

    @Override
    public void bindView(final CardItemViewHolder holder, final List<Object> payloads) {
        super.bindView(holder, payloads);
        // Only the title is set here; the icon and delete views are found by the holder, but
        // bindView leaves them as they are.
        holder.title.setText(paymentOption.getRecurringInformation().getMaskedDisplayValue());
    }

    @Override
    public int getType() {
        return R.id.credit_card_list_item_id;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_saved_card;
    }

    /**
     * Looks up its child views once for each inflated row, so later binds do not search the view
     * tree again.
     */
    public static class CardItemViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public TextView title;

        public ImageView icon;

        public TextView deleteButton;

        public CardItemViewHolder(View view) {
            super(view);

            this.rootView = view;

            this.title = view.findViewById(R.id.tvTitle);
            this.icon = view.findViewById(R.id.ivIcon);
            this.deleteButton = view.findViewById(R.id.tvDelete);
        }
    }

}
