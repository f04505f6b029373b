// Stand-in for com.google.android.gms.location.LocationRequest (play-services-location): only
// the interval is used, as the minimum time between the Android provider's updates.
package com.google.android.gms.location;

public final class LocationRequest {
    long interval;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
