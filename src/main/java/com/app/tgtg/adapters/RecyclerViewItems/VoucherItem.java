/*
 * Shows a SimpleVoucher as a list row with its title, a meal-count line and an icon. The icon's
 * tint and the row's opacity depend on whether the voucher is active. Every voucher row returns
 * the same fixed item type, so FastAdapter can reuse any voucher holder for any voucher.
 */
package com.app.tgtg.adapters.RecyclerViewItems;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.model.voucher.SimpleVoucher;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class VoucherItem extends AbstractItem<VoucherItem, VoucherItem.VoucherItemViewHolder> {

    private SimpleVoucher voucher;

    public VoucherItem(SimpleVoucher voucher) {
        this.voucher = voucher;
    }

    @Override
    @NonNull
    public VoucherItemViewHolder getViewHolder(View v) {
        return new VoucherItem.VoucherItemViewHolder(v);
    }

    @Override
    public void bindView(VoucherItemViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);

        holder.title.setText(voucher.title);
        // More than one meal picks the plural string and anything else the singular, so 3 gives
        // txt_meals and 1 or 0 gives txt_meal; the count is the format argument.
        holder.description.setText(holder.rootView.getResources().getString(voucher.meals > 1 ? R.string.txt_meals : R.string.txt_meal, voucher.meals));

        // Active vouchers get a black icon and full opacity, inactive ones a green icon with the
        // whole row at 70% opacity.
        ImageViewCompat.setImageTintList(holder.icon, AppCompatResources.getColorStateList(holder.rootView.getContext(), voucher.isActive ? R.color.midnight_black : R.color.secondary_green));
        holder.rootView.setAlpha(voucher.isActive ? 1f : 0.7f);
    }

    public SimpleVoucher getVoucher() { return voucher; }

    @Override
    public int getType() {
        // A fixed resource id, not per-voucher data, so all voucher rows share one view type.
        return R.id.voucher_list_item_id;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_voucher;
    }

    static class VoucherItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView description;
        AppCompatImageView icon;
        View rootView;

        VoucherItemViewHolder(View v) {
            super(v);
            // The root view is kept so bindView can reach resources and the Context and can set
            // the row's alpha.
            rootView = v;
            title = v.findViewById(R.id.tvTitle);
            description = v.findViewById(R.id.tvDescription);
            icon = v.findViewById(R.id.ivIcon);
        }
    }
}
