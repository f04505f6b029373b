// Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps): a map without tiles
// that keeps its markers, camera (Web Mercator, 256 px world at zoom 0) and listeners. Camera
// listeners are called on the main thread after each camera change; clickMarker and
// clickInfoWindow stand for a user's taps.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Nothing here checks for the main thread, whereas the library's map throws when called from other
 * threads.
 */
public final class GoogleMap {
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);
    private float maxZoom = 21;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindow;

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    GoogleMap(MapView view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = resolve(update);
        handler.post(() -> {
            if (cameraMoveListener != null) {
                cameraMoveListener.onCameraMove();
            }
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    /** The stand-in does not animate: the camera jumps, as with moveCamera. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
        showInfoWindow(null);
    }

    /** The stand-in has no indoor maps; nothing changes. */
    public boolean setIndoorEnabled(boolean enabled) {
        return true;
    }

    /** The stand-in draws no location dot; nothing changes. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        maxZoom = maxZoomPreference;
    }

    public Projection getProjection() {
        return new Projection(new VisibleRegion(visibleBounds()));
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** The markers now on the map. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** A tap on a marker: the listener may consume it, else the marker's info window opens. */
    public void clickMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    /** A tap on the open info window of the marker. */
    public void clickInfoWindow(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /** The view of the open info window, or null. */
    public View getInfoWindow() {
        return infoWindow;
    }

    /** The marker whose info window is open, or null. */
    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** Opens the marker's info window (null closes it); used by Marker. */
    public void showInfoWindow(Marker marker) {
        infoWindowMarker = marker;
        infoWindow = null;
        // With no adapter the window view stays null, whereas the library then shows its default
        // window with the marker's title and snippet.
        if (marker != null && infoWindowAdapter != null) {
            infoWindow = infoWindowAdapter.getInfoWindow(marker);
            if (infoWindow == null) {
                infoWindow = infoWindowAdapter.getInfoContents(marker);
            }
        }
    }

    /** Takes the marker off the map; used by Marker. */
    public void removeMarker(Marker marker) {
        markers.remove(marker);
        if (infoWindowMarker == marker) {
            showInfoWindow(null);
        }
    }

    private CameraPosition resolve(CameraUpdate update) {
        if (update.bounds == null) {
            return new CameraPosition(update.target, Math.min(update.zoom, maxZoom));
        }
        int width = update.width;
        int height = update.height;
        if (width == 0 && height == 0) {
            width = view.getWidth();
            height = view.getHeight();
            if (width == 0 || height == 0) {
                throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occurred for the map view.");
            }
        }
        double west = worldX(update.bounds.southwest.longitude);
        double east = worldX(update.bounds.northeast.longitude);
        double south = worldY(update.bounds.southwest.latitude);
        double north = worldY(update.bounds.northeast.latitude);
        double scale = Math.min((width - 2 * update.padding) / (east - west), (height - 2 * update.padding) / (south - north));
        float zoom = (float) Math.min(maxZoom, Math.max(0, Math.log(scale) / Math.log(2)));
        return new CameraPosition(new LatLng(latitude((south + north) / 2), longitude((west + east) / 2)), zoom);
    }

    private LatLngBounds visibleBounds() {
        int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        double scale = Math.pow(2, camera.zoom);
        double halfWidth = width / 2d / scale;
        double halfHeight = height / 2d / scale;
        double x = worldX(camera.target.longitude);
        double y = worldY(camera.target.latitude);
        double south = latitude(Math.min(256, y + halfHeight));
        double north = latitude(Math.max(0, y - halfHeight));
        if (halfWidth >= 128) {
            return new LatLngBounds(new LatLng(south, -180), new LatLng(north, Math.nextDown(180d)));
        }
        return new LatLngBounds(new LatLng(south, longitude(x - halfWidth)), new LatLng(north, longitude(x + halfWidth)));
    }

    /** Web Mercator world coordinates at zoom 0 (0..256). */
    private static double worldX(double longitude) {
        return (longitude + 180) / 360 * 256;
    }

    private static double worldY(double latitude) {
        double sin = Math.min(0.9999, Math.max(-0.9999, Math.sin(Math.toRadians(latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256;
    }

    private static double longitude(double x) {
        return x / 256 * 360 - 180;
    }

    private static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / 256))));
    }
}
