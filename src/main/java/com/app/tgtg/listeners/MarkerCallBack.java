/*
 * Picasso load callback for a map marker's info-window thumbnail. On success it redraws the open
 * info window with the image; on error it only logs.
 */
package com.app.tgtg.listeners;

import android.util.Log;
import android.widget.ImageView;

import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class MarkerCallBack implements Callback {
    private Marker marker = null;
    private String url = null;
    private ImageView imageView = null;

    public MarkerCallBack(Marker marker, String url, ImageView imageView) {
        this.marker = marker;
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        // Skipped when marker is null or its info window is not shown.
        if (marker != null && marker.isInfoWindowShown()) {
            // Hiding and re-showing the window makes the map render its contents again, this time
            // with the loaded image.
            marker.hideInfoWindow();
            Picasso.get().load(url).into(imageView);
            marker.showInfoWindow();
        }
    }

    @Override
    public void onError(Exception e) {
        // The exception itself is not logged, only this fixed message.
        Log.e(getClass().getSimpleName(), "Error loading thumbnail!");
    }
}
