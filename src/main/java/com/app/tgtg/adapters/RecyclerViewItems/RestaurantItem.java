/*
 * Fills one store card in a FastAdapter list from a Store and shows its stock, pickup, sold-out
 * and "new" state. bindView runs private helpers in a fixed order, and several of them write the
 * same views, so the order matters. bindPickupTimes makes pickup times visible before
 * bindSoldOutStatus may hide them again. bindLikes hides the new badge before bindNewBadge decides
 * between the badge and the likes. Each helper first resets the views it changes, because
 * RecyclerView reuses holders that still carry the last store's state.
 */
package com.app.tgtg.adapters.RecyclerViewItems;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.analytics.LeanplumManager;
import com.app.tgtg.model.Store;
import com.app.tgtg.util.UnitLocale;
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
import java.util.concurrent.TimeUnit;

/**
 * A list row for one Store that reports clicks through IClickable, with view lookups cached in the
 * nested ViewHolder.
 */
public class RestaurantItem extends AbstractItem<RestaurantItem, RestaurantItem.ViewHolder> implements IClickable<RestaurantItem> {

    private Store store;

    public RestaurantItem(Store store) {
        this.store = store;
    }

    /**
     * The store id is returned as the FastAdapter item type, so the item type changes from one
     * store to the next.
     */
    @Override
    public int getType() {
        return store.id;
    }

    public Store getStore(){
        return this.store;
    }

    /**
     * Binds every view from the stored Store, after the base class has done its own binding.
     */
    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);

        // With no store, nothing beyond the base binding runs, and the holder keeps whatever it
        // showed before.
        if (store == null) return;

        // Order matters: pickup times come before the sold-out state, which may hide them, and
        // likes come before the new badge, which may swap the two layouts.
        bindCoverImage(holder, store);
        bindLogoImage(holder, store);
        holder.restaurantName.setText(store.businessName);
        bindPickupTimes(holder, store);
        holder.price.setText(UnitLocale.formatCurrency(store.newPrice, store.currency));
        bindDistance(holder, store);
        bindFavorite(holder, store);
        bindLikes(holder, store);
        bindStockIcon(holder, store);
        bindSoldOutStatus(holder, store);
        bindNewBadge(holder, store);
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    /**
     * Picks one of three stock icons: more than one left, exactly one left, or anything else,
     * which includes zero and negative stock.
     */
    private void bindStockIcon(ViewHolder holder, Store store) {
        if (store.todaysStock > 1) {
            holder.statusIcon.setImageResource(R.drawable.ic_stock_24dp);
        } else if (store.todaysStock == 1) {
            holder.statusIcon.setImageResource(R.drawable.ic_one_stock_left_24dp);
        } else {
            holder.statusIcon.setImageResource(R.drawable.ic_no_stock_24dp);
        }
    }

    private void bindPickupTimes(ViewHolder holder, Store store) {
        // Visibility is reset here because bindSoldOutStatus may have made this recycled view
        // INVISIBLE for an earlier store.
        holder.pickupTimes.setVisibility(View.VISIBLE);
        holder.pickupTimes.setText(Util.formatOpeningHours(
            store.getPickupStart(),
            store.getPickupEnd(),
            store.pickupDayOffset,
            holder.itemView.getContext()));
    }

    private void bindDistance(ViewHolder holder, Store store) {
        // Any exception from distance formatting leaves an empty label instead of failing the
        // whole bind.
        try {
            holder.distance.setText(UnitLocale.formatDistance(store.distance));
        } catch (Exception ex) {
            holder.distance.setText("");
        }
    }

    /**
     * Hides the new badge. bindNewBadge may reverse this afterwards.
     */
    private void bindLikes(ViewHolder holder, Store store) {
        // The likes layout shows only for a positive count; 3 likes shows "3" and 0 hides the
        // layout.
        if (store.likes > 0) {
            holder.likesText.setText(Integer.toString(store.likes));
            holder.likesLayout.setVisibility(View.VISIBLE);
            holder.newLayout.setVisibility(View.GONE);
        } else {
            holder.likesLayout.setVisibility(View.GONE);
            holder.newLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses one sold-out or stock message from stock and the current pickup window, checking the
     * branches top to bottom so the first match wins.
     */
    private void bindSoldOutStatus(ViewHolder holder, Store store) {
        // Time comes from the server clock helper and not the device clock, and the branches below
        // compare it with the window's end.
        long now = Util.getCurrentServerTimeMillis(holder.itemView.getContext());
        // Defaults are restored on every bind because the "nothing to save" branches hide the
        // normal name and pickup times on reused holders.
        holder.soldOutText.setVisibility(View.VISIBLE);
        holder.restaurantName.setVisibility(View.VISIBLE);
        holder.restaurantNameAlone.setVisibility(View.GONE);
        holder.soldOutLayout.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.color_transparent_black_50));

        // A sold-out time shows only when the stock is 0 and the last sold-out timestamp is
        // non-empty and converts to a local time.
        if (!store.last_sold_out_utc.equals("") && Util.convertUtcToLocalTime(store.last_sold_out_utc) != null && store.todaysStock == 0) {
            holder.soldOutText.setText(String.format(holder
                            .itemView
                            .getContext()
                            .getResources()
                            .getString(R.string.txt_sold_out_time),
                    Util.convertUtcToLocalTime(store.last_sold_out_utc)));

        } else if (store.todaysStock > 5) {
            // Stock above five is capped in the text, so 8 left shows "5+".
            holder.soldOutText.setText(holder.itemView.getContext().getResources().getString(R.string.txt_left_format, "5+"));
        } else if (store.todaysStock <= 5 && store.todaysStock >= 1) {
            // Stock from 1 to 5 is shown exactly, so 3 left shows "3".
            holder.soldOutText.setText(holder.itemView.getContext().getResources().getString(R.string.txt_left_format, String.valueOf(store.todaysStock)));

        } else if (store.todaysStock == 0
                && now < Util.parseUtcToMillis(store.currentWindowPickupEndUtc)
                && Util.parseUtcToMillis(store.currentWindowPickupStartUtc) != Util.parseUtcToMillis(store.currentWindowPickupEndUtc)) {
            // Stock 0 while the pickup window has not yet ended and has a real length: pickup
            // times and the normal name are made INVISIBLE, which keeps their space, and the name
            // moves to the standalone label.
            holder.soldOutText.setText(holder.itemView.getContext().getResources().getString(R.string.txt_nothing_to_save));
            holder.pickupTimes.setVisibility(View.INVISIBLE);
            holder.restaurantName.setVisibility(View.INVISIBLE);
            holder.restaurantNameAlone.setText(store.businessName);
            holder.restaurantNameAlone.setVisibility(View.VISIBLE);
        } else if (now > Util.parseUtcToMillis(store.currentWindowPickupEndUtc)
                && Util.parseUtcToMillis(store.currentWindowPickupStartUtc) != Util.parseUtcToMillis(store.currentWindowPickupEndUtc)) {
            // The window has ended and its start differs from its end, whatever the stock.
            holder.soldOutText.setText(holder.itemView.getContext().getResources().getString(R.string.txt_sales_has_ended));
        } else {
            // Anything left, for example a window whose start equals its end, gets the same layout
            // as the nothing-to-save branch above.
            holder.soldOutText.setText(holder.itemView.getContext().getResources().getString(R.string.txt_nothing_to_save));
            holder.pickupTimes.setVisibility(View.INVISIBLE);
            holder.restaurantName.setVisibility(View.INVISIBLE);
            holder.restaurantNameAlone.setText(store.businessName);
            holder.restaurantNameAlone.setVisibility(View.VISIBLE);
        }
    }

    private void bindNewBadge(ViewHolder holder, Store store) {
        // This placeholder launch date skips the badge, so bindLikes' result stands with the new
        // badge hidden.
        if (store.launchDate.equals("0000-00-00"))
            return;

        try {
            // The date parses as local midnight; on a ParseException the catch below keeps
            // whatever bindLikes set.
            Date launchDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(store.launchDate);

            // Whole days are truncated, so a launch 45.9 days ago counts as 45, and a future date
            // gives a negative count, which passes the check.
            long diff = new Date().getTime() - launchDate.getTime();
            long daysSinceLaunch = TimeUnit.MILLISECONDS.toDays(diff);

            // The limit is the Leanplum variable, 30 by default, so a store launched 30 days ago
            // still shows as new and one launched 31 days ago does not.
            if (daysSinceLaunch <= LeanplumManager.markStoreAsNewForDays.value()) {
                holder.newLayout.setVisibility(View.VISIBLE);
                holder.likesLayout.setVisibility(View.GONE);
            } else {
                holder.newLayout.setVisibility(View.GONE);
                // Without the badge, the likes layout gets the same positive-count rule as
                // bindLikes.
                holder.likesLayout.setVisibility(store.likes > 0 ? View.VISIBLE : View.GONE);
            }
        } catch (ParseException e) {
            //NOOP
        }
    }

    private void bindLogoImage(ViewHolder holder, Store store) {
        String url = store.imagePath;
        // Any Picasso request still pending on this recycled ImageView from an earlier bind is
        // cancelled before the new URL loads.
        Picasso.get().cancelRequest(holder.logoImage);
        Util.loadImage(url, holder.logoImage);
    }

    private void bindCoverImage(ViewHolder holder, Store store) {
        String url = store.coverImage;
        // Same cancel-then-load step as the logo, but through the loader that takes a Context and
        // a callback.
        Picasso.get().cancelRequest(holder.coverImage);
        Util.loadImageWithCallback(holder.itemView.getContext(), url, holder.coverImage);
    }

    private void bindFavorite(ViewHolder holder, Store store) {
        try {
            // A positive fautoId shows the favorite icon; zero or less hides it.
            if (store.fautoId > 0) {
                holder.favoriteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.favoriteIcon.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // On any exception the icon switches to the bordered favorite drawable and the
            // exception goes to Crashlytics.
            holder.favoriteIcon.setImageResource(R.drawable.ic_favorite_border_black_24dp);

            Crashlytics.logException(ex);
        }
    }

    @Override
    public void unbindView(ViewHolder holder) {
        super.unbindView(holder);
        // Only the cover image request is cancelled on unbind; the logo request is cancelled at
        // the next bind.
        Picasso.get().cancelRequest(holder.coverImage);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_restaurant_list;
    }

    /**
     * Caches every child view of the restaurant card once per inflated row, so binds do not repeat
     * the findViewById lookups.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public ImageView logoImage;
        public ImageView coverImage;
        public TextView restaurantName;
        public TextView restaurantNameAlone;
        public TextView pickupTimes;
        public TextView price;
        public TextView distance;
        public ImageView favoriteIcon;
        public ImageView statusIcon;
        public TextView likesText;
        public View likesLayout;
        public TextView soldOutText;
        public LinearLayout soldOutLayout;
        public LinearLayout newLayout;
        public TextView newText;

        /**
         * Each field is looked up by id in the item_restaurant_list layout that getLayoutRes
         * returns.
         */
        public ViewHolder(View view) {
            super(view);

            cardView = view.findViewById(R.id.cvStore);
            logoImage = view.findViewById(R.id.ivStoreLogo);
            coverImage = view.findViewById(R.id.ivStoreCoverImage);
            restaurantName = view.findViewById(R.id.tvRestname);
            restaurantNameAlone = view.findViewById(R.id.tvRestnameAlone);
            pickupTimes = view.findViewById(R.id.tvPickupTimes);
            price = view.findViewById(R.id.tvPrice);
            distance = view.findViewById(R.id.tvDistance);
            favoriteIcon = view.findViewById(R.id.ivFavorite);
            statusIcon = view.findViewById(R.id.ivStatus);
            likesText = view.findViewById(R.id.tvLikes);
            likesLayout = view.findViewById(R.id.llLikes);
            soldOutText = view.findViewById(R.id.tvSoldOut);
            soldOutLayout = view.findViewById(R.id.soldOut);
            newLayout = view.findViewById(R.id.llNew);
            newText = view.findViewById(R.id.tvNew);
        }
    }


}
