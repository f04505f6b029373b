/*
 * Handles map cluster item info-window clicks, forwarding to onFilteredInfoWindowClick only when
 * the inherited one-second throttle allows; subclasses supply that method.
 */
package com.app.tgtg.listeners;

import com.app.tgtg.listeners.base.FilteredClickListener;
import com.app.tgtg.listeners.base.IFilteredOnClusterItemInfoWindowClickListener;
import com.google.maps.android.clustering.ClusterItem;

public abstract class FilteredOnClusterItemInfoWindowClickListener<T extends ClusterItem>
    extends FilteredClickListener
    implements IFilteredOnClusterItemInfoWindowClickListener<T> {

    @Override
    public void onClusterItemInfoWindowClick(T t) {
        if(isClickAllowed())
            onFilteredInfoWindowClick(t);
    }
}
