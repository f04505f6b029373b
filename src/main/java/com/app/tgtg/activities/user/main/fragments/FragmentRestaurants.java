/*
 * Shows a paged list of stores near the user, or matching saved search text, together with the
 * prompts that handle a missing location. fetchPage first makes sure there is a search text or a
 * location, then gets coordinates from LocationManager and passes them to the base class's
 * requestPage. buildRequest turns the user's saved StoreFilter and search text into an API call,
 * and parseItems and showResponse turn the result into list rows or an empty-state message.
 * Per-user settings are read from LibFile at each step, keyed by the current user's id.
 * Registration on the EventBus in onStart is paired with unregistration in onStop; in between, the
 * subscriber methods react to taps on the far-away card, suggest and notify-me actions.
 */
package com.app.tgtg.activities.user.main.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.user.storedetail.StoreDetailActivity;
import com.app.tgtg.adapters.RecyclerViewItems.FarAwayCardItem;
import com.app.tgtg.adapters.RecyclerViewItems.RestaurantItem;
import com.app.tgtg.analytics.LeanplumManager;
import com.app.tgtg.customview.ErrorView;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.events.DismissFarAwayCardEvent;
import com.app.tgtg.events.LocationEvent;
import com.app.tgtg.events.NotifyMeClickEvent;
import com.app.tgtg.events.SuggestStoreClickEvent;
import com.app.tgtg.model.Country;
import com.app.tgtg.model.LocationManager;
import com.app.tgtg.model.Store;
import com.app.tgtg.model.StoreFilter;
import com.app.tgtg.model.StoreListResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.services.login.LogoutService;
import com.app.tgtg.util.LibFile;
import com.app.tgtg.util.Util;
import com.google.android.gms.maps.model.LatLng;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Items are typed as AbstractItem so that store rows and the far-away card can share one adapter.
 */
public class FragmentRestaurants extends FragmentPagedList<StoreListResult, AbstractItem<?, ?>> {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set to false by the first LocationEvent of the matching type; only handleLocationEvent reads
     * it.
     */
    private boolean locationPending = true;

    public static FragmentRestaurants newInstance() {
        return new FragmentRestaurants();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With a null parent, the layout's root layout params are not resolved against the
        // container; the fragment machinery attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_restaurants, null);
        ButterKnife.bind(this, rootView);

        setupFromBundle(savedInstanceState);
        setupRecyclerView();

        // The ErrorView wraps the inflated root, so it can only be created after inflation;
        // refreshErrorView then hides it if a location is already known.
        errorView = new ErrorView(rootView);
        refreshErrorView();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Loads only when the list is empty, so returning to the tab keeps the rows already
        // loaded.
        if (fastAdapter.getAdapterItemCount() == 0) {
            final UserData user = UserDataManager.getInstance().getUserData();
            final LibFile libFile = LibFile.getInstance(getContext());
            // With neither a location nor saved search text there is nothing to query, so the
            // prompt is shown and pull-to-refresh is turned off instead of loading; search text
            // alone is enough to load.
            if (!LocationManager.getInstance(getContext()).isLocationAvailable() && libFile.getSearchText(user.getUserId()).length() <= 0) {
                showLocationPrompt();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(false);
                }
            } else {
                resetAndLoad();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again after the settings screens opened by the prompt; a now-available location
        // clears the error, but nothing is reloaded here.
        if (LocationManager.getInstance(getContext()).isLocationAvailable()) {
            errorView.hide();
        }
    }

    /**
     * When there is no location, show an info message.
     */
    private void showLocationPrompt() {

        final LibFile libFile = LibFile.getInstance(getContext());

        // Three cases: without fine permission, it asks for permission if a rationale is suggested
        // or the app has never asked, and otherwise links to the app details settings; with
        // permission but GPS off, it links to location settings; with both, nothing is shown.
        if (!LocationManager.getInstance(getContext()).hasFinePermission()) {
            Log.d("FragmentRestaurants", "GPS showPermissionRationale: " + ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION));
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) || false == libFile.getHasAskedForLocation()) {
                showErrorWithAction(R.drawable.ic_warning_black_72dp, R.string.txt_gps_permission_needed_or_use_searchbar, R.string.txt_ok, view -> {
                    requestLocationPermission(libFile, view);
                });
            } else {
                showErrorWithAction(R.drawable.ic_warning_black_72dp, R.string.txt_turn_on_gps_or_use_searchbar, R.string.txt_turn_on, view -> {
                    openAppSettings(view);
                });
            }
        } else if (!LocationManager.getInstance(getContext()).isGpsEnabled()) {
            showErrorWithAction(R.drawable.ic_warning_black_72dp, R.string.txt_turn_on_gps_or_use_searchbar, R.string.txt_turn_on, view -> {
                openLocationSettings(view);
            });
        }
    }

    private void requestLocationPermission(LibFile libFile, View view) {
        // Storing the asked flag means the next prompt, if permission is still missing and no
        // rationale is suggested, offers app settings instead.
        ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 201);
        libFile.setHasAskedForLocation(true);
    }

    private void openAppSettings(View view) {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects this app's own details page.
        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
        i.setData(uri);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(i, 123);
    }

    private void openLocationSettings(View view) {
        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(myIntent, 123);
    }

    /**
     * Only hides the error; showing the prompt is left to onStart and fetchPage.
     */
    public void refreshErrorView() {
        if (LocationManager.getInstance(getContext()).isLocationAvailable()) {
            errorView.hide();
        }
    }

    protected void setupFromBundle(Bundle savedInstanceState) {
    }

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
    }

    @Override
    public void refresh() {
        resetAndLoad();
    }

    @Override
    public List<AbstractItem<?, ?>> parseItems(Response<StoreListResult> response) {

        final LibFile libFile = LibFile.getInstance(getContext());
        final UserData currentUser = UserDataManager.getInstance().getUserData();

        if (response.isSuccessful()) {
            // Stores the local clock minus the server clock in milliseconds, e.g. local 1,000,600
            // and server 1,000,000 give 600.
            libFile.setTimeScrew(System.currentTimeMillis() - Util.parseUtcToMillis(response.body().serverTime));
        }

        // A 401 in the body triggers logout only when the host is an ActivityBase; parsing still
        // continues below.
        if(response.body().statusCode == 401 && getActivity() instanceof ActivityBase) {
            new LogoutService(getContext()).logoutAndRedirect();
        }

        final List<AbstractItem<?, ?>> items = new ArrayList<>();
        for (Store store : response.body().info)
            items.add(new RestaurantItem(store));

        int currentPage = response.body().pageNo.intValue();

        // The had-meal flag and the far-away card are evaluated only when pageNo is 2 and the user
        // has neither an active filter nor search text.
        if (currentPage == 2 && !libFile.hasActiveFilter(currentUser.getUserId()) && libFile.getSearchText(currentUser.getUserId()).isEmpty()) {
            // Distance of the first store in the list.
            double firstStoreDistance = 0;

            for (AbstractItem item : items) {
                if (item instanceof RestaurantItem) {
                    firstStoreDistance = ((RestaurantItem) item).getStore().distance;
                    break;
                }
            }

            // Marks the user once per user id: e.g. a first distance of 4 marks them and stores
            // the flag so later pages skip this step, while 12 does not.
            if (!libFile.getUserHasHadMealAvailable(currentUser.getUserId()) && firstStoreDistance < 10) {
                LeanplumManager.getInstance().markUserHadMeal();
                libFile.setUserHasHadMealAvailable(currentUser.getUserId(), true);
            }

            // The threshold is a Leanplum variable; the card goes to the top of the list unless
            // the user dismissed it before, and it carries the current notify-me setting.
            if (firstStoreDistance > LeanplumManager.farAwayPromptMinimumDistance.value().doubleValue()) {
                if(libFile.getShowFarAwayCard(currentUser.getUserId()))
                    items.add(0, new FarAwayCardItem(libFile.getNotifyMeWhenStoreOpens(currentUser.getUserId())));
            }
        }

        return items;
    }

    @Override
    protected void fetchPage(int page, boolean forceRefresh) {
        UserData user = UserDataManager.getInstance().getUserData();

        final LibFile libFile = LibFile.getInstance(getContext());
        // Saved search text skips the location check, but a location is still fetched below
        // because buildRequest always takes coordinates.
        if (libFile.getSearchText(user.getUserId()).length() == 0) {
            if (!LocationManager.getInstance(getContext()).isLocationAvailable()) {
                // With neither search text nor location, no request is made and the prompt is
                // shown instead.
                showLocationPrompt();
                return;
            }
        }

        // forceRefresh is passed through to LocationManager, and the page request continues in its
        // callback.
        LocationManager.getInstance(getContext()).getLocation(forceRefresh, location -> {
            loadPageForLocation(page, location);
        });
    }

    private void loadPageForLocation(int page, LatLng location) {
        super.requestPage(page, location);
    }

    @Override
    public boolean isEmptyResponse(Response<StoreListResult> response) {
        return response.body().info.size() == 0;
    }

    @Override
    public boolean isValidResponse(Response<StoreListResult> response) {
        // Only a 401 status code in the body makes a response invalid; a null body counts as
        // valid.
        if (response.body() != null) {
            return !(response.body().statusCode == 401);
        } else {
            return true;
        }
    }

    @Override
    public void onItemClicked(AbstractItem<?, ?> item, View v, int position) {
        if (item instanceof RestaurantItem) {
            Intent intent = new Intent(getContext(), StoreDetailActivity.class);
            // created_by is the key that handleIntent later uses to find this store's rows.
            intent.putExtra("created_by", ((RestaurantItem) item).getStore().createdBy);
            intent.putExtra("store", ((RestaurantItem) item).getStore());
            intent.putExtra("list_index", position);
            startActivityForResult(intent, 500, new Bundle());
            getActivity().overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
        }
    }

    @Override
    protected Call<StoreListResult> buildRequest(int page, @NonNull LatLng location) {
        final UserData currentUser = UserDataManager.getInstance().getUserData();

        final LibFile libFile = LibFile.getInstance(getContext());

        final boolean isSearchActive = libFile.getSearchText(currentUser.getUserId()).length() != 0;

        final StoreFilter storeFilter = libFile.getStoreFilter(currentUser.getUserId());

        // Builds H:MM:SS with only the minutes padded, e.g. hour 9 minute 5 gives 9:05:00 and hour
        // 18 minute 30 gives 18:30:00.
        final String fromTime = storeFilter.startHour + ":" + ((storeFilter.startMinute < 10) ? ("0" + storeFilter.startMinute) : (storeFilter.startMinute)) + ":00";
        final String toTime = storeFilter.endHour + ":" + ((storeFilter.endMinute < 10) ? ("0" + storeFilter.endMinute) : (storeFilter.endMinute)) + ":00";
        final int categoryId = storeFilter.category;

        // The available-only flag is sent as 1 only when the filter asks for it and no search text
        // is set.
        return TooGoodToGoApi.getDefault().getBusinessDataService().listBusiness(
                currentUser.getUserId(), currentUser.getUserToken(), "0",
                String.valueOf(location.latitude), String.valueOf(location.longitude), fromTime, toTime, Util.getCurrentDateTime(), page,
                libFile.getSearchText(currentUser.getUserId()), (storeFilter.showOnlyAvailable && !isSearchActive) ? 1 : 0, String.valueOf(categoryId));
    }

    /**
     * Updates the favorite status and like count of a store from the intent returned by the store detail page.
     */
    @Override
    public void handleIntent(Intent intent) {
        boolean isFavoriteChanged = intent.getBooleanExtra("favorite_changed", false);
        if (isFavoriteChanged) {
            // A created_by of 0 or less, including a missing extra, skips the update.
            int createdBy = intent.getIntExtra("created_by", 0);
            if (createdBy > 0) {
                // Every row with a matching creator is updated, not just the first, and each one's
                // like count moves by one.
                for (int i = 0; i < fastAdapter.getAdapterItemCount(); i++) {
                    if (fastAdapter.getAdapterItem(i) instanceof RestaurantItem) {
                        RestaurantItem item = (RestaurantItem) fastAdapter.getAdapterItem(i);
                        if (item.getStore().createdBy == createdBy) {
                            item.getStore().fautoId = intent.getBooleanExtra("favorite", false) ? 1 : 0;
                            if (intent.getBooleanExtra("favorite", false)) {
                                item.getStore().likes++;
                            } else {
                                item.getStore().likes--;
                            }

                            fastAdapter.notifyAdapterItemChanged(i);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void handleLocationEvent(LocationEvent event) {
        // Only the first event of this type changes locationPending; later ones do nothing here.
        if (event.getTypeValue() == LocationEvent.typeCode) {
            if (locationPending) {
                locationPending = false;
                Log.d("FragmentRestaurants", "reload() handleLocationEvent");
            }
        }
    }

    @Subscribe
    public void handleSuggestStoreClickEvent(SuggestStoreClickEvent event) {
        UserData currentUser = UserDataManager.getInstance().getUserData();
        Navigation.openUrl(getActivity(), Country.fromIso(currentUser.getCountry()).suggestedStoreUrl);
    }

    @Subscribe
    public void handleNotifyMeClickEvent(NotifyMeClickEvent event) {

        final UserData user = UserDataManager.getInstance().getUserData();

        final LibFile libFile = LibFile.getInstance(getContext());

        // Toggles the stored notify-me flag and sends the new value to Leanplum so both hold the
        // same setting.
        final boolean currentNotifyForCity = !libFile.getNotifyMeWhenStoreOpens(user.getUserId());
        libFile.setNotifyMeWhenStoreOpens(user.getUserId(), currentNotifyForCity);
        LeanplumManager.getInstance().setNotifyForStoresInArea(currentNotifyForCity);
    }

    @Subscribe
    public void handleDismissFarAwayCardEvent(DismissFarAwayCardEvent event) {

        final UserData currentUser = UserDataManager.getInstance().getUserData();
        final LibFile libFile = LibFile.getInstance(getContext());

        // parseItems only ever inserts the card at index 0, so only that position is checked;
        // removing it also records that it should not be shown again for this user.
        final IItem<?, ?> item = fastAdapter.getItem(0);
        if (item instanceof FarAwayCardItem) {
            fastAdapter.remove(0);
            libFile.setShowFarAwayCard(currentUser.getUserId(), false);
        }
    }

    @Override
    protected void showResponse(Response<StoreListResult> response) {
        super.showResponse(response);

        // Checked after super.showResponse so that the count includes the rows just added.
        if (fastAdapter.getAdapterItemCount() == 0) {
            // If there are no results, we are displaying an empty view depending on active filters.
            final UserData currentUser = UserDataManager.getInstance().getUserData();
            final LibFile libFile = LibFile.getInstance(getContext());

            if (libFile.hasActiveFilter(currentUser.getUserId())) {
                showError(R.drawable.icon_store, R.string.txt_list_nocontent_filters);
            } else {
                showError(R.drawable.icon_store, R.string.txt_no_restaurant);
            }
        }
    }
}
