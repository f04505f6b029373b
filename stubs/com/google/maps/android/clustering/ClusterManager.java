// Stand-in for com.google.maps.android.clustering.ClusterManager (android-maps-utils): groups the
// items that share a position into one cluster, lets the renderer put them on the map, and
// passes marker and info window clicks on to the listeners. Clustering runs at once, on the
// calling thread.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem>
        implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
    private final MarkerManager markerManager;
    private final MarkerManager.Collection markers;
    private final MarkerManager.Collection clusterMarkers;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> clusterItemClickListener;
    private OnClusterItemInfoWindowClickListener<T> clusterItemInfoWindowClickListener;

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }

    public ClusterManager(Context context, GoogleMap map) {
        markerManager = new MarkerManager(map);
        markers = markerManager.newCollection();
        clusterMarkers = markerManager.newCollection();
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public MarkerManager.Collection getMarkerCollection() {
        return markers;
    }

    public MarkerManager.Collection getClusterMarkerCollection() {
        return clusterMarkers;
    }

    public MarkerManager getMarkerManager() {
        return markerManager;
    }

    /**
     * Only swaps the renderer, so markers already drawn stay until the next cluster(), while the
     * library clears both collections and reclusters at once.
     */
    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void clearItems() {
        items.clear();
    }

    public void addItems(Collection<T> items) {
        this.items.addAll(items);
    }

    /** Groups the items by position and renders the groups anew. */
    public void cluster() {
        // Items share a cluster only when their LatLng values are equal, while the library's
        // default algorithm groups items that lie within a set screen distance at the current
        // zoom.
        Map<LatLng, List<T>> groups = new LinkedHashMap<>();
        for (T item : items) {
            List<T> group = groups.get(item.getPosition());
            if (group == null) {
                group = new ArrayList<>();
                groups.put(item.getPosition(), group);
            }
            group.add(item);
        }
        List<Cluster<T>> clusters = new ArrayList<>();
        for (Map.Entry<LatLng, List<T>> group : groups.entrySet()) {
            clusters.add(new PositionCluster<>(group.getKey(), group.getValue()));
        }
        renderer.onClustersChanged(clusters);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        clusterItemClickListener = listener;
    }

    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        clusterItemInfoWindowClickListener = listener;
    }

    @Override
    public void onCameraIdle() {
        // Reclusters on every idle camera, while the library's default reclusters only when the
        // zoom has changed since the last idle.
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        T item = renderer.getClusterItem(marker);
        if (item != null) {
            return clusterItemClickListener != null && clusterItemClickListener.onClusterItemClick(item);
        }
        Cluster<T> cluster = renderer.getCluster(marker);
        return cluster != null && clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        T item = renderer.getClusterItem(marker);
        if (item != null && clusterItemInfoWindowClickListener != null) {
            clusterItemInfoWindowClickListener.onClusterItemInfoWindowClick(item);
        }
    }

    private static class PositionCluster<T extends ClusterItem> implements Cluster<T> {
        private final LatLng position;
        private final List<T> items;

        PositionCluster(LatLng position, List<T> items) {
            this.position = position;
            this.items = items;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
