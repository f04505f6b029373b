/*
 * Holds shared app state: the restaurant list plus paging state for the stocks, restaurants and
 * discover lists, reached through a lazily created instance. Construction resets everything, so
 * all three states exist from the start.
 */
package com.app.tgtg.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.model.AppState.PageableState;

public class AppData {

    @Nullable
    private static AppData instance;

    @Nullable
    private RestaurantList restaurantList;

    @Nullable
    private PageableState<Stocks> stocksState;
    @Nullable
    private PageableState<RestaurantList> restaurantsState;
    @Nullable
    private PageableState<RestaurantList> discoverState;

    /**
     * The public constructor makes separate objects; only getInstance returns the shared one.
     */
    public AppData() {
        resetStates();
    }

    public static AppData getInstance() {
        if (instance == null) {
            instance = new AppData();
        }

        return instance;
    }

    @Nullable
    public RestaurantList getRestaurantList() {
        return restaurantList;
    }

    public void setRestaurantList(@Nullable RestaurantList restaurantList) {
        this.restaurantList = restaurantList;
    }

    /**
     * The restaurant list is replaced by a new empty one, while the three states are reset in
     * place, so references held elsewhere see the reset.
     */
    public void resetStates() {
        setRestaurantList(new RestaurantList());
        getRestaurantsState().reset();
        getStocksState().reset();
        getDiscoverState().reset();
    }

    /**
     * Lazy creation keeps the result non-null even if the field was never set.
     */
    @NonNull
    public PageableState<Stocks> getStocksState() {
        if(stocksState == null) {
            stocksState = new PageableState<>();
        }

        return stocksState;
    }

    @NonNull
    public PageableState<RestaurantList> getRestaurantsState() {
        if(restaurantsState == null) {
            restaurantsState = new PageableState<>();
        }

        return restaurantsState;
    }

    @NonNull
    public PageableState<RestaurantList> getDiscoverState() {
        if(discoverState == null) {
            discoverState = new PageableState<>();
        }

        return discoverState;
    }
}
