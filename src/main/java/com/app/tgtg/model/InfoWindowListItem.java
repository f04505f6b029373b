/*
 * Adapter that renders a list of Store objects as rows of the infowindow_item layout. Each row
 * shows the store logo, business name, pickup window and a stock icon. Rows are recycled through a
 * ViewHolder kept in the view's tag, so the five findViewById lookups run only when a row is first
 * inflated.
 */
package com.app.tgtg.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.R;
import com.app.tgtg.util.Util;

import java.util.ArrayList;

public class InfoWindowListItem extends ArrayAdapter<Store> {

    /**
     * Caches the row's child views so a recycled row is bound without searching its layout again.
     */
    private static class ViewHolder {
        @NonNull
        private ImageView soldOutImage;
        @NonNull
        private ImageView logoImage;
        @NonNull
        private TextView titleText;
        @NonNull
        private TextView timeText;
        @NonNull
        private ImageView goImage;

        ViewHolder(@NonNull View convertView) {
            this.soldOutImage = convertView.findViewById(R.id.imInfoSoldOut);
            this.logoImage = convertView.findViewById(R.id.imMapLogo);
            this.titleText = convertView.findViewById(R.id.tvMapTitle);
            this.timeText = convertView.findViewById(R.id.tvStoreTime);
            this.goImage = convertView.findViewById(R.id.ivMapGo);
        }
    }

    public InfoWindowListItem(@NonNull ArrayList<Store> list, @NonNull Context context) {
        super(context, R.layout.infowindow_item, list);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Store item = getItem(position);

        ViewHolder viewHolder;
        assert item != null;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.infowindow_item, null);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view is expected to have been inflated by this adapter, so its tag holds
            // the ViewHolder set at inflation.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Util.loadImage(item.imagePath, viewHolder.logoImage);
        viewHolder.titleText.setText(item.businessName);

        // The row shows the closed text only when both pickup times are "00:00". For example,
        // 00:00 to 12:00 shows "00:00 - 12:00".
        if ("00:00".equals(item.getPickupStart()) && "00:00".equals(item.getPickupEnd())) {
            viewHolder.timeText.setText(R.string.txt_closed);
        } else {
            viewHolder.timeText.setText(item.getPickupStart() + " - " + item.getPickupEnd());
        }

        // Stock above one shows the in-stock icon, exactly one shows the one-left icon, and zero
        // or less shows the no-stock icon; every branch sets an image, so a recycled row never
        // keeps an old icon.
        if (item.todaysStock > 1)
            viewHolder.soldOutImage.setImageResource(R.drawable.ic_stock_24dp);
        else if (item.todaysStock == 1)
            viewHolder.soldOutImage.setImageResource(R.drawable.ic_one_stock_left_24dp);
        else
            viewHolder.soldOutImage.setImageResource(R.drawable.ic_no_stock_24dp);

        return convertView;
    }
}
