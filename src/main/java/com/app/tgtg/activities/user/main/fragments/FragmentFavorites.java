/*
 * Shows the user's favourite stores as a paged, location-based list. fetchPage first obtains a
 * location, then hands the page number and location to the inherited requestPage. The overridden
 * hooks build the request, check validity and emptiness, and turn each store into a
 * RestaurantItem. Tapping a row opens the store detail screen for a result. A returned
 * "favorite_changed" flag removes that store's rows from the adapter. An empty adapter after a
 * response shows a no-favourites message.
 */
package com.app.tgtg.activities.user.main.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.user.storedetail.StoreDetailActivity;
import com.app.tgtg.adapters.RecyclerViewItems.RestaurantItem;
import com.app.tgtg.customview.ErrorView;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.LocationManager;
import com.app.tgtg.model.Store;
import com.app.tgtg.model.StoreListResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.services.login.LogoutService;
import com.google.android.gms.maps.model.LatLng;
import com.mikepenz.fastadapter.IItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FragmentFavorites extends FragmentPagedList<StoreListResult, RestaurantItem> {

    public static FragmentFavorites newInstance() {
        return new FragmentFavorites();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view returned by the inherited onCreateView is discarded. The inflated layout below
        // becomes rootView.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_favourites, null);

        ButterKnife.bind(this, rootView);

        setupRecyclerView();

        // The error view is built on the bound root and hidden until showError is called.
        errorView = new ErrorView(rootView);
        errorView.hide();

        // Loading starts only after the recycler view and error view have been set up.
        resetAndLoad();

        return rootView;
    }

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
    }

    @Override
    public List<RestaurantItem> parseItems(Response<StoreListResult> response) {

        // A 401 triggers logout and redirect only when getActivity() is an ActivityBase, and the stores are
        // still parsed afterwards.
        if (response.body().statusCode == 401) {
            if (getActivity() instanceof ActivityBase) {
                LogoutService logoutService = new LogoutService(getContext());
                logoutService.logoutAndRedirect();
            }
        }

        List<RestaurantItem> outList = new ArrayList<>();
        for (Store store : response.body().info) {
            Log.d("Favourites", "rest: " + store.businessName + ", " + store.createdBy);
            RestaurantItem item = new RestaurantItem(store);
            outList.add(item);
        }
        // pageSize is overwritten with the limit from each parsed response.
        pageSize = response.body().limit;
        return outList;
    }

    @Override
    public boolean isEmptyResponse(Response<StoreListResult> response) {
        // A page counts as empty when its info list holds zero stores.
        return response.body().info.size() == 0;
    }

    @Override
    public boolean isValidResponse(Response<StoreListResult> response) {
        // Every status code other than 401 is treated as valid.
        return response.body().statusCode != 401;
    }

    @Override
    public void onItemClicked(RestaurantItem item, View v, int position) {

        Intent i = new Intent(getContext(), StoreDetailActivity.class);
        // The detail screen receives the store, its createdBy id and the row position.
        // onActivityResult below does not check request code 100.
        i.putExtra("created_by", item.getStore().createdBy);
        i.putExtra("store", item.getStore());
        i.putExtra("list_index", position);

        startActivityForResult(i, 100, new Bundle());
        getActivity().overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }


    /**
     * Forwards the page number together with the resolved location to the inherited request logic.
     */
    private void loadPageAtLocation(int page, LatLng location) {
        super.requestPage(page, location);
    }

    @Override
    protected void fetchPage(int pageNumber, boolean forceRefresh) {
        // The page is requested only once a location arrives, and forceRefresh is passed on to the
        // location request.
        LocationManager.getInstance(getContext()).getLocation(forceRefresh, location -> loadPageAtLocation(pageNumber, location));
    }

    @Override
    protected Call<StoreListResult> buildRequest(int page, @NonNull LatLng location) {

        UserData userData = UserDataManager.getInstance().getUserData();

        // Arguments in order: user id, token, a fixed "0", latitude and longitude as decimal
        // strings, the current device time formatted as "yyyy-MM-dd HH:mm:ss", and the page
        // number.
        return TooGoodToGoApi.getDefault().getBusinessDataService().listFavoriteBusinesses(
                userData.getUserId(),
                userData.getUserToken(),
                "0",
                String.valueOf(location.latitude),
                String.valueOf(location.longitude),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())),
                page);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {

            // Check if a favourite state has changed in detail activity
            boolean favoriteChanged = data.getBooleanExtra("favorite_changed", false);
            if (favoriteChanged) {
                // A missing extra defaults to 0, so only a positive createdBy id leads to any
                // removal.
                int createdBy = data.getIntExtra("created_by", 0);
                if (createdBy > 0)
                for (int i = 0; i < fastAdapter.getAdapterItemCount(); i++) {
                    IItem itemCandidate = fastAdapter.getAdapterItem(i);
                    if (itemCandidate instanceof RestaurantItem) {
                        RestaurantItem rItem = (RestaurantItem)itemCandidate;
                        if (rItem.getStore().createdBy == createdBy) {
                            // Removes the row for a store whose favourite state changed on the
                            // detail screen.
                            fastAdapter.remove(i);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void showResponse(Response<StoreListResult> response) {

        super.showResponse(response);

        // The check runs after the parent has shown the response. For example, a first page with
        // zero stores leaves the count at 0, so the store icon and the no-favourites text are
        // shown.
        if (fastAdapter.getAdapterItemCount() == 0) {
            showError(R.drawable.icon_store, R.string.txt_no_favorite);
        }
    }
}
