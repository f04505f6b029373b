/*
 * Extends the cluster manager's info-window click listener with a second callback for clicks that
 * pass filtering.
 */
package com.app.tgtg.listeners.base;

import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

public interface IFilteredOnClusterItemInfoWindowClickListener<T extends ClusterItem> extends ClusterManager.OnClusterItemInfoWindowClickListener<T> {

    void onFilteredInfoWindowClick(T t);
}
