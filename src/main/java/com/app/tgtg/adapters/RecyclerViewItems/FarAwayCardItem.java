/*
 * List card with notify, dismiss and suggest buttons that reports each press as an event on the
 * default EventBus rather than through callbacks. The notify state is copied into the ViewHolder
 * when the holder is created and is toggled there on each press, which changes the button's icon
 * and text colour. bindView adds nothing to the base binding, so a reused holder keeps its own
 * notify state rather than taking the item's.
 */
package com.app.tgtg.adapters.RecyclerViewItems;

import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.events.DismissFarAwayCardEvent;
import com.app.tgtg.events.NotifyMeClickEvent;
import com.app.tgtg.events.SuggestStoreClickEvent;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FarAwayCardItem extends AbstractItem<FarAwayCardItem, FarAwayCardItem.ViewHolder> {
    private boolean notifyMeActive;

    public FarAwayCardItem(boolean notifyMeActive) {
        this.notifyMeActive = notifyMeActive;
    }

    @Override public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);
    }

    @Override public int getType() {
        return R.id.store_list_first_card_item_id;
    }

    @Override public int getLayoutRes() {
        return R.layout.item_far_away_card;
    }

    @Override public ViewHolder getViewHolder(View view) {
        // notifyMeActive reaches the holder only here, when the holder is created; later binds do
        // not pass it on.
        return new ViewHolder(view, this.notifyMeActive);
    }

    /** This is our ViewHolder class. Provides a reference to each view in the pattern */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        private boolean notifyActive;
        private Button notifyButton;

        public ViewHolder(View view, boolean notifyActive) {
            super(view);

            this.notifyActive = notifyActive;
            notifyButton = view.findViewById(R.id.notify_button);
            notifyButton.setOnClickListener(v -> onNotifyClicked(v));

            View dismissButton = view.findViewById(R.id.dismiss_button);
            dismissButton.setOnClickListener(v -> onDismissClicked(v));

            View suggestButton = view.findViewById(R.id.suggest_button);
            suggestButton.setOnClickListener(v -> onSuggestClicked(v));

            // Applies the starting state so that the icon and colour are right before any click.
            updateNotifyButton(notifyActive);
        }

        private void onNotifyClicked(View v) {
            // The local flag flips before the post, e.g. true becomes false and
            // ic_notifications_24px with black text is shown. The posted event carries no state,
            // so subscribers cannot read the new value from it.
            notifyActive = !notifyActive;
            updateNotifyButton(this.notifyActive);

            EventBus.getDefault().post(new NotifyMeClickEvent());
        }

        /**
         * Static because it needs no holder state; every subscriber to the default bus receives
         * the event.
         */
        private static void onDismissClicked(View v) {
            EventBus.getDefault().post(new DismissFarAwayCardEvent());
        }

        private static void onSuggestClicked(View v) {
            EventBus.getDefault().post(new SuggestStoreClickEvent());
        }

        /**
         * Sets only the end drawable; the start, top and bottom slots are cleared with 0.
         */
        private void updateNotifyButton(boolean notifyActive) {
            if (notifyActive) {
                notifyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_notifications_active_24px, 0);
                notifyButton.setTextColor(ContextCompat.getColor(notifyButton.getContext(), R.color.primary_green));
            } else {
                notifyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_notifications_24px, 0);
                notifyButton.setTextColor(ContextCompat.getColor(notifyButton.getContext(), android.R.color.black));
            }
        }
    }
}
