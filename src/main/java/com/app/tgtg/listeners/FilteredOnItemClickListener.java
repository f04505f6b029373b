/*
 * Adapts FastAdapter item clicks to an IFilteredOnItemClickListener. View, adapter, item and
 * position pass through unchanged when the inherited one-second throttle allows and the callback
 * is non-null.
 */
package com.app.tgtg.listeners;

import android.view.View;

import com.app.tgtg.listeners.base.FilteredClickListener;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.listeners.OnClickListener;

public class FilteredOnItemClickListener<Item extends IItem> extends FilteredClickListener implements OnClickListener<Item> {

    public interface IFilteredOnItemClickListener<Item extends IItem> {

        void onFilteredItemClick(View v, IAdapter<Item> adapter, Item item, int position);
    }

    private IFilteredOnItemClickListener<Item> listener;

    public FilteredOnItemClickListener( IFilteredOnItemClickListener<Item> listener )
    {
        this.listener = listener;
    }

    @Override
    public boolean onClick(View v, IAdapter<Item> adapter, Item item, int position) {
        if(isClickAllowed() && listener != null)
            listener.onFilteredItemClick(v, adapter, item, position);
        // Reports the click as handled whether it was forwarded or dropped by the throttle.
        return true;
    }
}
