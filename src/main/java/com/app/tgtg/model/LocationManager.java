/*
 * Wraps the fused location client in a lazily created singleton and hands callers a single LatLng
 * through LocationListener. getLocation checks fine-location permission and GPS. It then either
 * reads the cached last location or asks for live updates; a live request stops after its first
 * fix. lastLatLng holds the latest fix, starts at 0,0, and is returned whenever no new fix is
 * obtained.
 */
package com.app.tgtg.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

/**
 * This class takes care of the communication with the GPS service
 *
 */
public class LocationManager {
    private static LocationManager instance;
    private Context context;
    private FusedLocationProviderClient fusedClient;
    private LatLng lastLatLng;

    public interface LocationListener {
        void onLocationUpdate(@NonNull LatLng latLng);
    }

    private LocationManager(Context context) {
        this.context = context;
        this.fusedClient = LocationServices.getFusedLocationProviderClient(this.context);
        // Until a fix arrives, listeners receive 0,0.
        this.lastLatLng = new LatLng(0.0d, 0.0d);
    }

    /**
     * A null Location maps to 0,0 rather than null, so lastLatLng is never null.
     */
    private LatLng toLatLng(@Nullable Location location) {
        if (location == null) {
            return new LatLng(0.0d, 0.0d);
        }
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * The context from the first call is kept for the singleton's lifetime; contexts passed to
     * later calls are ignored.
     */
    public static LocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager(context);
        }
        return instance;
    }

    /**
     * Each call registers a new callback. That callback keeps the first update that carries a
     * location, stores it, unregisters itself and then notifies the listener.
     */
    private void requestLocationUpdate(@Nullable final LocationListener locationListener) {
        LocationCallback callback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // A null result hands the listener the previous coordinates and leaves the
                // callback registered.
                if (locationResult == null) {
                    if (locationListener != null) {
                        locationListener.onLocationUpdate(LocationManager.this.lastLatLng);
                    }
                    return;
                }
                if (locationResult.getLastLocation() != null) {
                    LocationManager.this.lastLatLng = toLatLng(locationResult.getLastLocation());
                    // A single fix is enough, stop listening
                    LocationManager.this.fusedClient.removeLocationUpdates(this);
                    if (locationListener != null) {
                        locationListener.onLocationUpdate(LocationManager.this.lastLatLng);
                    }
                }
            }
        };
        // Both intervals are in milliseconds: updates are wanted about every 10 s but may arrive
        // as often as every 5 s.
        LocationRequest request = new LocationRequest().setInterval(10000).setFastestInterval(5000);
        request.setPriority(100);
        if (hasFinePermission()) {
            this.fusedClient.requestLocationUpdates(request, callback, null);
        }
    }

    /**
     * forceRefresh asks for a fresh fix. Otherwise the cached last location is tried first, and a
     * fresh request is made only if none is cached. Without permission or GPS the listener gets
     * the stored coordinates at once.
     */
    public void getLocation(boolean forceRefresh, @Nullable final LocationListener locationListener) {
        if (isLocationAvailable()) {
            if (!forceRefresh) {
                // The cached-location task completes with null when no location is cached;
                // deliverLocation then falls back to a live request.
                this.fusedClient.getLastLocation().addOnSuccessListener(location ->
                        deliverLocation(locationListener, location));
            } else {
                requestLocationUpdate(locationListener);
            }
        } else if (locationListener != null) {
            locationListener.onLocationUpdate(this.lastLatLng);
        }
    }

    /**
     * A non-null location replaces lastLatLng before the listener is notified. Null starts a live
     * request instead, so the listener is answered later from the update callback.
     */
    private void deliverLocation(@Nullable LocationListener locationListener, Location location) {
        if (location != null) {
            this.lastLatLng = toLatLng(location);
            if (locationListener != null) {
                locationListener.onLocationUpdate(this.lastLatLng);
            }
            return;
        }
        requestLocationUpdate(locationListener);
    }

    /**
     * True only when fine permission is granted and the GPS provider is enabled; other location
     * providers are not checked.
     */
    public boolean isLocationAvailable() {
        return hasFinePermission() && isGpsEnabled();
    }

    public boolean hasFinePermission() {
        return ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isGpsEnabled() {
        return ((android.location.LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }
}
