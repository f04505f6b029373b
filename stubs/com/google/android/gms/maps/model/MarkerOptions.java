// Stand-in for com.google.android.gms.maps.model.MarkerOptions (play-services-maps): what a
// marker is made from; the stand-in map draws nothing, so only the position is kept.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
