/*
 * List header item that shows a title in a colour resource given at construction.
 */
package com.app.tgtg.adapters.RecyclerViewItems;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class HeaderItem extends AbstractItem<HeaderItem, HeaderItem.ViewHolder> {

    private String title;
    private Context context;
    private int textColor;

    public HeaderItem(String title, Context context, int textColor) {
        super();
        this.title = title;
        this.context = context;
        this.textColor = textColor;
    }

    @Override
    public int getType() {
        // The view type comes from the title's hash, so headers with equal titles share a type.
        // The title must be non-null for this call.
        return title.hashCode();
    }

    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);

        // A null title leaves the reused holder's previous text and colour in place.
        if (this.title == null) {
            return;
        }

        // textColor is a colour resource id that is resolved through the stored context, not a
        // colour value itself.
        holder.titleView.setTextColor(ContextCompat.getColor(context, textColor));
        holder.titleView.setText(title);
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_header;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public ViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.tvHeader);
        }
    }
}
