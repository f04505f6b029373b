/*
 * List item for one receipt that binds the store logo, name, pickup text, rating and a stock icon
 * into a reused row. bindView first resets every styled view to the white, black and full-opacity
 * look, because holders are reused and the grey styling of an earlier cancelled receipt would
 * otherwise stay. It then applies the used, rated, stock and cancelled-or-expired cases on top,
 * with the cancelled case last so that it overrides the pickup text, colours and icons. Timestamps
 * are parsed as "yyyy-MM-dd HH:mm:ss" and shown in the default date format.
 */
package com.app.tgtg.adapters.RecyclerViewItems;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.model.Receipt;
import com.app.tgtg.util.Util;
import com.crashlytics.android.Crashlytics;
import com.mikepenz.fastadapter.IClickable;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReceiptItem extends AbstractItem<ReceiptItem, ReceiptItem.ViewHolder> implements IClickable<ReceiptItem> {
    private Receipt receipt;
    private Context context;

    public ReceiptItem(Receipt receipt, Context context) {
        super();
        this.receipt = receipt;
        this.context = context;
    }

    public Receipt getReceipt() {
        return receipt;
    }

    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);

        // A null receipt leaves the reused row showing whatever it last held.
        if (receipt == null) {
            return;
        }

        loadLogo(holder, this.receipt);
        holder.storeName.setText(this.receipt.businessName);
        holder.background.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        holder.storeName.setTextColor(context.getResources().getColor(android.R.color.black));
        holder.pickupTimes.setTextColor(context.getResources().getColor(android.R.color.black));
        holder.storeLogo.setColorFilter(null);
        // INVISIBLE keeps the icon's space in the layout; the stock checks below may make it
        // visible or gone.
        holder.soldOutIcon.setVisibility(View.INVISIBLE);
        holder.logoLayout.setAlpha(1);

        try {
            // No time zone is set on the formatter, so startTimeUtc is read in the device's
            // default zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date startTimeUtc = sdf.parse(receipt.startTimeUtc);

            // Used receipts show only the date taken from localtime; other receipts show the date
            // of startTimeUtc followed by the receipt's own start and end strings, as "date, start
            // - end".
            if(receipt.isUsed()) {
                Date localTime = sdf.parse(receipt.localtime);
                String pickedUpOn = SimpleDateFormat.getDateInstance().format(localTime);
                holder.pickupTimes.setText(pickedUpOn);
            } else {
                String date = SimpleDateFormat.getDateInstance().format(startTimeUtc);
                String pickupText = date + ", " + receipt.getStartTime() + " - " + receipt.getEndTime();
                holder.pickupTimes.setText(pickupText);
            }
        } catch (ParseException e) {
            // If either timestamp fails to parse, the raw start string is shown and the exception
            // is logged to Crashlytics, and binding carries on.
            holder.pickupTimes.setText(receipt.startTimeUtc);
            Crashlytics.logException(e);
        }

        if (receipt.isRated()) {
            holder.ratingBar.setRating(receipt.ratingOverall);
            holder.ratingBar.setVisibility(View.VISIBLE);
        } else {
            // GONE lets unrated rows take no space for the rating bar.
            holder.ratingBar.setVisibility(View.GONE);
        }

        // The stock icon appears only for used receipts while a network is available; otherwise it
        // stays INVISIBLE from the reset above.
        if (receipt.isUsed() && Util.isNetworkAvailable(context)) {
            holder.soldOutIcon.setVisibility(View.VISIBLE);

            // A stock of 0 hides the icon, 1 shows the one-left icon and more than 1 shows the
            // general stock icon. A negative count matches none of these checks.
            if (receipt.getTodaysStock() == 0) {
                holder.soldOutIcon.setVisibility(View.GONE);
            }

            if (receipt.getTodaysStock() == 1) {
                holder.soldOutIcon.setImageResource(R.drawable.ic_one_stock_left_24dp);
            }

            if (receipt.getTodaysStock() > 1) {
                holder.soldOutIcon.setImageResource(R.drawable.ic_stock_24dp);
            }
        }

        // Checked last so that its grey styling and its hiding of the icon and rating bar override
        // everything set above; the pickup text becomes the cancelled-on label, a space and the
        // local date.
        if (receipt.isCancelledOrExpired()) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date localTime = sdf.parse(receipt.localtime);
                String date = SimpleDateFormat.getDateInstance().format(localTime);
                String cancelledOnDate = context.getResources().getString(R.string.txt_receipt_list_cancelled_on) + " " + date;
                holder.pickupTimes.setText(cancelledOnDate);
                holder.pickupTimes.setTextColor(context.getResources().getColor(R.color.light_grey));
                holder.soldOutIcon.setVisibility(View.GONE);
                holder.ratingBar.setVisibility(View.GONE);
                holder.storeName.setTextColor(context.getResources().getColor(R.color.light_grey));
                // The logo area drops to 20% opacity.
                holder.logoLayout.setAlpha(0.2f);
                holder.background.setBackgroundColor(ContextCompat.getColor(context, R.color.background_off_white));
            } catch (ParseException e) {
                // On a parse failure only the text falls back; none of the grey styling is
                // applied.
                holder.pickupTimes.setText(receipt.startTimeUtc);
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    private void loadLogo(ViewHolder holder, Receipt receipt) {
        // Cancels any Picasso load still pending for this reused ImageView, so an earlier
        // receipt's logo cannot arrive after the new one has been requested.
        Picasso.get().cancelRequest(holder.storeLogo);
        Util.loadImage(receipt.imgPath, holder.storeLogo);
    }

    @Override
    public int getType() {
        return R.id.receipt_list_item_id;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_receipt;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        FrameLayout background;
        TextView storeName;
        TextView pickupTimes;
        ImageView storeLogo;
        TextView headerView;
        RatingBar ratingBar;
        ImageView soldOutIcon;
        RelativeLayout logoLayout;

        public ViewHolder(View view) {
            super(view);

            background = view.findViewById(R.id.flBackground);
            storeName = view.findViewById(R.id.tvRestname);
            pickupTimes = view.findViewById(R.id.tvPickupTimes);
            storeLogo = view.findViewById(R.id.ivStoreLogo);
            headerView = view.findViewById(R.id.tvHeader);
            ratingBar = view.findViewById(R.id.overallRating);
            soldOutIcon = view.findViewById(R.id.imInfoSoldOut);
            logoLayout = view.findViewById(R.id.logoLayout);
        }
    }
}
