/*
 * Shows stores on a Google map with marker clustering, filtered by the visible area and by the
 * user's saved filters. onCreateView starts the MapView lifecycle, asks for the map asynchronously
 * and fetches the store list over Retrofit into the static mapStores. When a response arrives,
 * when the map becomes ready or when the camera stops moving, stores are cut to the visible
 * region, then to the user filters, then passed to the cluster manager through showStores.
 * shouldApplyFilter covers the case where data arrives before the map exists. InfoWindowAdapter
 * gathers the shown stores that share the tapped marker's position into multiStores, and the info
 * window click listener reads that list to choose between a popup list and a store detail screen.
 */
package com.app.tgtg.activities.user.main.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.listeners.FilteredOnClusterItemInfoWindowClickListener;
import com.app.tgtg.listeners.MarkerCallBack;
import com.app.tgtg.model.InfoWindowListItem;
import com.app.tgtg.model.LocationManager;
import com.app.tgtg.model.Store;
import com.app.tgtg.model.StoreListResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.services.login.LogoutService;
import com.app.tgtg.util.CircleTransform;
import com.app.tgtg.util.LibFile;
import com.app.tgtg.util.Util;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMap extends FragmentBase implements OnMapReadyCallback, ClusterManager.OnClusterClickListener<Store> {
    /**
     * Assigned in onCreateView and set to null in onDestroy, so the later lifecycle forwards check
     * it for null first.
     */
    MapView mapView;
    /**
     * Static, so every instance of this fragment shares it; holds the full unfiltered list from
     * the last successful response and is cleared and refilled on each one.
     */
    private static List<Store> mapStores = new ArrayList<>();
    private ClusterManager<Store> clusterManager;
    private AlertDialog locationDialog;
    /**
     * Set by the cluster item click listener; the info window reads it when only one store sits at
     * the tapped position.
     */
    private Store selectedStore;
    /**
     * Pixel size for 32dp, used as both width and height when the store logo is resized in the
     * info window.
     */
    private int logoSize;
    private GoogleMap googleMap;
    /**
     * True when stores arrive or refresh() is called before the map exists; onMapReady checks it
     * and then runs the filter pass itself.
     */
    private boolean shouldApplyFilter = false;
    /**
     * Updated on each camera move and read by MyClusterRenderer.shouldRenderAsCluster to pick the
     * cluster size threshold.
     */
    private float currentZoom = 1;
    /**
     * Copy of the last filtered list given to the cluster manager; info windows match marker
     * positions against it.
     */
    private List<Store> shownStores = new ArrayList<>();
    /**
     * Stores at the same position as the marker whose info window was built last; rebuilt in
     * getInfoWindow and read by the click listener and the popup.
     */
    private ArrayList<Store> multiStores = new ArrayList<>();
    public static FragmentMap newInstance() {
        return new FragmentMap();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so the layout params of the XML root are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_map, null);
        logoSize = Util.dpToPx(32);

        // Empty here; runs before the map view is looked up.
        initLayout();

        mapView = view.findViewById(R.id.mapview);
        // Needs mapView assigned first; it forwards onCreate and requests the map, which later
        // arrives in onMapReady.
        initMapView(savedInstanceState);

        // Started before the map is ready, so the response may come before or after onMapReady;
        // both orders are handled through shouldApplyFilter.
        loadStores();
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            // The subscription is kept in the activity's disposables, so it is disposed together
            // with that collection; each margin emission recomputes the padding.
            activity.disposables.add(activity.getMarginsObservable().subscribe(margins -> updateMapPadding(activity, margins)));
        }
        return view;
    }

    private void updateMapPadding(MainActivity activity, ActivityBase.Margins margins) throws Exception {
        if (mapView != null) {
            // Top padding is the top inset plus the toolbar height and bottom padding is the
            // bottom inset plus the bottom navigation height; for example a 24px top margin and a
            // 56px toolbar give 80px.
            mapView.setPadding(mapView.getPaddingLeft(), margins.top + activity.getMainView().getToolbarHeight(), mapView.getPaddingRight(), margins.bottom + activity.getMainView().getBottomNavViewHeight());
        }
    }

    protected void loadStores() {
        fetchStoreList().enqueue(new Callback<StoreListResult>() {
            @Override
            public void onResponse(Call<StoreListResult> call, Response<StoreListResult> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A successful HTTP response can still carry 401 in its body; the user is
                    // logged out only when the host is an ActivityBase, otherwise the else branch
                    // takes the body's store list.
                    if (response.body().statusCode == 401 && getActivity() instanceof ActivityBase) {
                        new LogoutService(getContext()).logoutAndRedirect();
                    } else {
                        Log.d("Map", "Clearing mapArray");
                        // The whole list is replaced rather than merged, so stores missing from
                        // the new response disappear.
                        mapStores.clear();
                        mapStores.addAll(response.body().info);
                        if (googleMap != null) {
                            // Visible-region filtering runs first because it needs the map
                            // projection; without a map the work is deferred.
                            showStores(filterStores(filterVisibleStores(mapStores)));
                        } else {
                            Log.d("Map", "shouldApplyFilter = true");
                            shouldApplyFilter = true;
                        }
                    }

                } else {
                    // Covers non-2xx responses and successful responses with no body.
                    showMessage(R.string.txt_error_servers_are_busy);
                }
            }

            @Override
            public void onFailure(Call<StoreListResult> call, Throwable t) {
                showMessage(R.string.txt_unable_to_connect_to_internet_please_try_again_later);
            }
        });
    }

    /**
     * Sends the current user's id and token with the current date-time; protected so the request
     * can be changed by overriding.
     */
    protected Call<StoreListResult> fetchStoreList() {
        UserData user = UserDataManager.getInstance().getUserData();
        return TooGoodToGoApi.getDefault()
                .getBusinessDataService()
                .listAllBusinessMap(user.getUserId(), user.getUserToken(), Util.getCurrentDateTime());
    }

    protected void showMessage(@StringRes final int messageId) {
        // With a view and a MainActivity context, the snackbar waits for one margins emission
        // (take(1)) so it sits above the bottom inset; with a view but another context nothing is
        // shown; with no view but still attached, a toast is used.
        if (getView() != null) {
            if (getContext() instanceof MainActivity) {
                MainActivity activity = (MainActivity) getContext();
                activity.disposables.add(activity.getMarginsObservable().take(1L).subscribe(margins -> showSnackbar(messageId, margins)));
            }
        } else if (isAdded() && getActivity() != null) {
            Toast.makeText(getActivity(), messageId, Toast.LENGTH_SHORT).show();
        }
    }

    private void showSnackbar(@StringRes int messageId, ActivityBase.Margins margins) throws Exception {
        new SnackbarBuilder(getView()).setMessage(messageId).setBottomMargin(margins.bottom).show();
    }

    protected void initLayout() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The MapView state is written into the same bundle that later reaches initMapView through
        // onCreateView.
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        // Dismissed on pause so the permission rationale dialog does not stay on screen after the
        // fragment is no longer visible.
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Markers are cleared before the MapView is destroyed; setting mapView to null makes the
        // later null checks skip it.
        if (googleMap != null) {
            googleMap.clear();
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    private void initMapView(Bundle savedInstanceState) {
        // The MapView has to receive onCreate before getMapAsync; onMapReady on this fragment is
        // then called with the map.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    /**
     * Relies on getInfoWindow having filled multiStores for the same marker just before the click;
     * more than one store opens the list popup, otherwise the detail screen of the clicked store
     * opens.
     */
    FilteredOnClusterItemInfoWindowClickListener<Store> infoWindowClickListener =
            new FilteredOnClusterItemInfoWindowClickListener<Store>() {
                @Override
                public void onFilteredInfoWindowClick(Store store) {
                    if (multiStores.size() > 1) {
                        showMultiStorePopup();
                    } else {
                        Navigation.openStoreDetail(getActivity(), store.createdBy, false, true);
                    }
                }

            };

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.d("Map", "Map is ready");
        this.googleMap = googleMap;
        this.googleMap.setIndoorEnabled(false);
        // A new cluster manager is created each time a map is delivered; showStores skips cluster
        // work while it is still null.
        clusterManager = new ClusterManager<>(getActivity(), this.googleMap);
        clusterManager.setOnClusterItemInfoWindowClickListener(infoWindowClickListener);
        clusterManager.setOnClusterClickListener(this);

        // Here we add our custom info window view
        clusterManager.getMarkerCollection().setOnInfoWindowAdapter(new InfoWindowAdapter());
        // The renderer decides marker icons, z-order and when to draw groups as clusters.
        clusterManager.setRenderer(new MyClusterRenderer(getActivity(), this.googleMap, clusterManager));

        //Here we set the store when the marker is clicked.
        clusterManager.setOnClusterItemClickListener(store -> selectStore(store));

        // Map toolbar is off; zoom controls and the my-location button are on, and zoom is capped
        // at 20.
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.getUiSettings().setZoomControlsEnabled(true);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        this.googleMap.setMaxZoomPreference(20.0f);
        MapsInitializer.initialize(getActivity());

        // The my-location layer is turned on only when fine location is granted, since enabling it
        // without that permission throws a SecurityException.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.googleMap.setMyLocationEnabled(true);
        } else {
            this.googleMap.setMyLocationEnabled(false); //location is not enabled
        }

        UserData userData = UserDataManager.getInstance().getUserData();
        // With a location available the camera jumps to it at zoom 13; otherwise the camera frames
        // a country-wide box.
        if (LocationManager.getInstance(getContext()).isLocationAvailable()) {
            LocationManager.getInstance(getContext()).getLocation(false, location -> moveCameraToPosition(location));
        } else {
            // Uses the country stored for the user, else the device country code; it is
            // lowercased, and codes not listed below keep the default bounds.
            String currentCountry = userData.getCountry() != null ? userData.getCountry() : Util.getCountryCode(getActivity());

            LatLng southwest = new LatLng(7.0118, 0.7688);
            LatLng northeast = new LatLng(7.0118, 54.7688);

            // Both "gb" and "uk" select the same bounds.
            switch (currentCountry.toLowerCase()) {
                case "nl":
                    southwest = new LatLng(50.6994, 3.3356);
                    northeast = new LatLng(53.6865, 7.2870);
                    break;
                case "gb":
                case "uk":
                    southwest = new LatLng(49.66635294495305, -8.025313876569271);
                    northeast = new LatLng(58.75242570302162, 3.308940008282661);
                    break;
                case "fr":
                    southwest = new LatLng(42.32, -5.27);
                    northeast = new LatLng(51.38, 8.14);
                    break;
                case "no":
                    southwest = new LatLng(57.84, 4.50);
                    northeast = new LatLng(70.99, 31.07);
                    break;
                case "de":
                    southwest = new LatLng(47.24, 5.88);
                    northeast = new LatLng(54.87, 15.03);
                    break;
                case "dk":
                    southwest = new LatLng(54.519, 7.934);
                    northeast = new LatLng(57.7882, 15.2436);
                    break;
                case "be":
                    southwest = new LatLng(49.4872, 2.4695);
                    northeast = new LatLng(51.524230, 6.44650);
                    break;
                case "ch":
                    southwest = new LatLng(45.7919, 5.9155);
                    northeast = new LatLng(47.8267, 10.6067);
                    break;
                case "es":
                    southwest = new LatLng(31.573758436281313, -10.685813091695307);
                    northeast = new LatLng(48.18347454151173, 5.157495327293873);
                    break;
            }
            // The builder takes southwest and northeast as two points and builds the smallest box
            // containing both.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(southwest);
            builder.include(northeast);

            // This overload takes explicit width and height (the full screen size, no padding), so
            // it can be used before the map has been laid out.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(
                    builder.build(),
                    getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels,
                    0);
            this.googleMap.animateCamera(cu);
        }
        // Keeps currentZoom current so the renderer's clustering threshold follows the zoom level.
        this.googleMap.setOnCameraMoveListener(() -> updateZoom());
        // Marker clicks, info windows and info window clicks are routed through the cluster
        // manager so its item and cluster listeners fire.
        this.googleMap.setOnCameraIdleListener(clusterManager);
        this.googleMap.setOnMarkerClickListener(clusterManager);
        this.googleMap.setInfoWindowAdapter(clusterManager.getMarkerManager());
        this.googleMap.setOnInfoWindowClickListener(clusterManager);

        // Replaces the idle listener set above; on idle the visible stores are re-filtered, and
        // showStores calls clusterManager.cluster() to redraw.
        googleMap.setOnCameraIdleListener(() -> {
            refreshVisibleStores();
        });

        //This is in the case that locations have been loaded before the map was ready
        if (shouldApplyFilter) {
            // refresh() also resets the flag; it is reset here too after the deferred filter pass.
            refresh();
            shouldApplyFilter = false;
        }

    }

    private boolean selectStore(Store store) {
        // Returning false lets the click continue to the default marker handling, which opens the
        // info window that reads this store.
        selectedStore = store;
        return false;
    }

    private void moveCameraToPosition(LatLng location) {
        // A zero in either coordinate skips the move; for example (0, 12.5) leaves the camera
        // where it is.
        if (location.latitude == 0d || location.longitude == 0d) {
            //don't animate
        } else {
            this.googleMap.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                            new LatLng(location.latitude, location.longitude),
                            13));
        }
    }

    private void updateZoom() {
        currentZoom = this.googleMap.getCameraPosition().zoom;
    }

    /**
     * Same pipeline as refresh() but without the null-map check; it is only wired to the camera
     * idle listener, which exists only once the map does.
     */
    private void refreshVisibleStores() {
        showStores(filterStores(filterVisibleStores(mapStores)));
    }

    @Override
    public boolean onClusterClick(Cluster<Store> cluster) {
        final LatLngBounds.Builder builder = LatLngBounds.builder();
        for (final Store item : cluster.getItems()) {
            builder.include(item.getPosition());
        }
        final LatLngBounds bounds = builder.build();
        // Failures while animating the camera are printed and the click is still consumed.
        try {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void showStores(List<Store> stores) {
        // shownStores is updated even when the cluster manager does not exist yet, so info window
        // lookups use the same list.
        shownStores.clear();
        shownStores.addAll(stores);
        if (clusterManager != null) {
            // The clear-add-cluster sequence replaces all items and then redraws markers from the
            // new set.
            clusterManager.clearItems();
            clusterManager.addItems(stores);
            clusterManager.cluster();
        }
    }

    private void showMultiStorePopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.infowindow_popup, null);
        TextView titleText = view.findViewById(R.id.tvMultiStores);
        // The title is formatted with the number of stores at the tapped position.
        titleText.setText(String.format(getString(R.string.txt_multi_stores_map_view_popup_title), multiStores.size()));
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        final PopupWindow popupWindow = new PopupWindow(view, width, height);
        final ListView listView = view.findViewById(R.id.listViewMapInfoWindow);
        listView.setAdapter(new InfoWindowListItem(multiStores, getContext()));
        listView.setOnItemClickListener((parent, view1, position, id) -> onMultiStoreItemClick(parent, view1, position, id));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it; it is centered
        // on the fragment's root view.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
    }

    private void onMultiStoreItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes multiStores directly, so it expects the list to be unchanged since
        // the popup adapter was built.
        Store store = multiStores.get(position);
        Navigation.openStoreDetail(getActivity(), store.createdBy, false, true);
    }

    private List<Store> filterStores(List<Store> stores) {
        // Filter settings are read per user id; "+" in the saved search text becomes a space
        // before substring matching.
        UserData user = UserDataManager.getInstance().getUserData();
        LibFile libFile = LibFile.getInstance(getContext());
        String businessText = libFile.getSearchText(user.getUserId()).replace("+", " ");
        // Start and end are built as hour + ":" + minute and converted to seconds since midnight.
        int filterStart =
                timeToSeconds(libFile.getPickupHourStart(user.getUserId()) + ":" + libFile.getPickupMinuteStart(user.getUserId()));
        int filterEnd = timeToSeconds(libFile.getPickupHourEnd(user.getUserId()) + ":" + libFile.getPickupMinuteEnd(user.getUserId()));
        boolean filterAvailablePurchases =
                libFile.getAvailablePurchases(user.getUserId());
        int filterCategory = libFile.getFilterCategory(user.getUserId());
        List<Store> storeList = new ArrayList<>();
        for (Store store : stores) {
            int restaurantStart = timeToSeconds(store.getPickupStart());
            // Keeps a store when its pickup window overlaps the filter window; for example a
            // 17:00–19:00 filter (61200–68400) and a store open 18:30–20:00 (66600–72000) pass,
            // since 61200 <= 72000 and 68400 >= 66600.
            if (filterStart <= timeToSeconds(store.getPickupEnd()) && filterEnd >= restaurantStart) {
                // When the available-purchases filter is on, only stores with stock above zero
                // remain.
                if (!filterAvailablePurchases || store.todaysStock > 0) {
                    // Category 0 accepts any category.
                    if (filterCategory == 0 || store.categoryId == filterCategory) {
                        // The business name is lowercased; the search text is used as stored.
                        if (store.businessName.toLowerCase().contains(businessText)) {
                            storeList.add(store);
                        }
                    }
                }
            }
        }
        return storeList;
    }

    @Override
    public void refresh() {
        if (googleMap != null) {
            showStores(filterStores(filterVisibleStores(mapStores)));
            shouldApplyFilter = false;
        } else {
            shouldApplyFilter = true;
        }
    }

    // Converts an "HH:mm" string into seconds since midnight
    private int timeToSeconds(String time) {
        // For "18:30" this gives 18*3600 + 30*60 = 66600; anything after the second part is
        // ignored, and a string without ":" fails at parts[1].
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60;
    }

    private List<Store> filterVisibleStores(List<Store> stores) {
        List<Store> visibleStores = new ArrayList<>();
        // Needs a non-null googleMap; uses the lat/lng box of the current projection, so stores
        // just off screen are dropped.
        LatLngBounds visibleRegion = googleMap.getProjection().getVisibleRegion().latLngBounds;
        for (Store store : stores) {
            if (visibleRegion.contains(store.getPosition())) {
                visibleStores.add(store);
            }
        }
        return visibleStores;
    }


    /**
     * Reuses one inflated view for each info window; its child views are looked up once when the
     * adapter is created.
     */
    public class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private View infoWindowView = getActivity().getLayoutInflater().inflate(R.layout.map_info_window, null);
        TextView titleView = infoWindowView.findViewById(R.id.tvMapTitle);
        TextView timeView = infoWindowView.findViewById(R.id.tvStoreTime);
        ImageView logoView = infoWindowView.findViewById(R.id.imMapLogo);

        @Override
        public View getInfoWindow(Marker marker) {
            // Rebuilt by exact position equality against shownStores, so stores at identical
            // coordinates are grouped together.
            multiStores.clear();
            Log.d("Same", "Size of shownStores: " + shownStores.size());
            for (Store store : shownStores) {
                if (marker.getPosition().equals(store.getPosition())) {
                    multiStores.add(store);
                }
            }

            // With one match the texts come from selectedStore, set by the preceding item click,
            // not from multiStores.
            if (multiStores.size() == 1) {
                logoView.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.VISIBLE);
                if (!selectedStore.imagePath.isEmpty()) {
                    // The logo is resized to a logoSize square and cut to a circle, with the
                    // default logo as placeholder while loading.
                    Picasso.get().load(selectedStore.imagePath).resize(logoSize, logoSize).transform(new CircleTransform()).noFade().placeholder(R.drawable.default_logo).into(logoView, new MarkerCallBack(marker, selectedStore.imagePath, logoView));
                } else {
                    Picasso.get().load(R.drawable.default_logo).noPlaceholder().into(logoView);
                }
                titleView.setText(selectedStore.businessName);
                // A closed shop shows the closed label instead of its pickup times.
                if (!selectedStore.isShopOpen()) {
                    timeView.setText(R.string.txt_closed);
                } else {
                    String pickupTime = selectedStore.getPickupStart() + " - " + selectedStore.getPickupEnd();
                    // An offset of 1 puts the tomorrow label in front of the time range.
                    if (selectedStore.pickupDayOffset == 1) {
                        pickupTime = getString(R.string.txt_tomorrow) + ": " + pickupTime;
                    }

                    timeView.setText(pickupTime);
                }
            } else {
                // Several stores show only a count title; logo and time are hidden here and made
                // visible again in the single-store branch, since the view is shared.
                String infoTitle = String.format(getString(R.string.txt_multi_stores_map_view_popup_title), multiStores.size());
                titleView.setText(infoTitle);
                timeView.setVisibility(View.GONE);
                logoView.setVisibility(View.GONE);
            }
            return infoWindowView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            Log.d("Same", "onRestaurantClick : getInfoContents");
            return null;
        }


    }

    /**
     * Picks a marker icon and z-order from the store's stock and sets the zoom-dependent size at
     * which items form a cluster.
     */
    public class MyClusterRenderer extends DefaultClusterRenderer<Store> {

        /**
         * The three icons are drawn once when the renderer is created and shared by every marker
         * it renders.
         */
        BitmapDescriptor stockBitmap = createBitmapDescriptor(getResources().getDrawable(R.drawable.ic_stock_24dp));
        BitmapDescriptor oneStockBitmap = createBitmapDescriptor(getResources().getDrawable(R.drawable.ic_one_stock_left_24dp));
        BitmapDescriptor noStockBitmap = createBitmapDescriptor(getResources().getDrawable(R.drawable.ic_no_stock_24dp));

        public MyClusterRenderer(Context context, GoogleMap map, ClusterManager<Store> clusterManager) {
            super(context, map, clusterManager);
        }

        /**
         * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap and wraps it as a
         * marker icon.
         */
        private BitmapDescriptor createBitmapDescriptor(Drawable d) {
            Log.d("FragmentMap", "create bitmap");
            Canvas canvas = new Canvas();
            Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            d.draw(canvas);
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        }

        @Override
        protected void onBeforeClusterItemRendered(Store store, MarkerOptions markerOptions) {
            // Returns early when the fragment is detached, leaving the default marker options.
            if (!isAdded()) {
                return;
            }

            // Stock of 2 or more gets zIndex 2 and exactly 1 gets zIndex 1; others keep the
            // default 0, so markers with more stock are drawn on top.
            if (store.todaysStock >= 2) {
                markerOptions.icon(stockBitmap);
                markerOptions.zIndex(2);
            } else if (store.todaysStock == 1) {
                markerOptions.icon(oneStockBitmap);
                markerOptions.zIndex(1);
            } else {
                markerOptions.icon(noStockBitmap);
            }

        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster<Store> cluster) {

            // Above zoom 17 a group needs more than 100 stores to be drawn as a cluster, otherwise
            // more than 6; for example 7 stores at zoom 15 form a cluster, while at zoom 18 they
            // appear as single markers.
            if (currentZoom > 17) {
                return cluster.getSize() > 100;
            } else {
                return cluster.getSize() > 6;
            }
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<Store> cluster, MarkerOptions markerOptions) {
            super.onBeforeClusterRendered(cluster, markerOptions);
        }

        @Override
        protected void onClusterItemRendered(Store clusterItem, Marker marker) {
            super.onClusterItemRendered(clusterItem, marker);
        }
    }

    /**
     * A denial with showRationale true shows a dialog kept in locationDialog so onPause can
     * dismiss it; a grant enables the my-location layer when the map exists and requests the
     * location.
     */
    public void onLocationPermissionResult(boolean granted, boolean showRationale) {
        Log.d("FragmentMap", "onLocationPermissionResult " + granted);
        if (!granted) {
            // The rationale dialog appears only when permission is denied and showRationale is
            // true.
            if (showRationale) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(R.string.txt_location_rationale);
                builder.setTitle(R.string.txt_location_title);
                builder.setCancelable(true);
                builder.setPositiveButton(R.string.txt_ok, (dialog, which) -> dismissDialog(dialog, which));
                locationDialog = builder.create();
                locationDialog.show();
            }
        } else {
            if (googleMap != null) {
                // Permission is checked again before enabling the layer, since
                // setMyLocationEnabled throws without it.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                } else {
                    googleMap.setMyLocationEnabled(false);
                }
            }
            LocationManager.getInstance(getContext()).getLocation(false, location -> moveCameraToLocation(location));
        }
    }

    /**
     * Static handler for the rationale dialog's OK button; it only closes the dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * Same zero-coordinate rule as moveCameraToPosition, plus a null-map guard because the
     * location callback can arrive before onMapReady.
     */
    private void moveCameraToLocation(LatLng location) {
        // Before onMapReady there is no map yet; onMapReady moves the camera to the location then.
        if (googleMap == null || location.latitude == 0d || location.longitude == 0d) {
            //don't animate
        } else {
            this.googleMap.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                            new LatLng(location.latitude, location.longitude),
                            13));
        }
    }
}
