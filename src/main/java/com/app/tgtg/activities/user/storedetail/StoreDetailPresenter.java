/*
 * Turns a Store into View calls and handles the user's actions on it. updateStore can run twice:
 * once in the constructor with the intent's store, then with the business the model loads. The
 * current store and favorite flag are held here. Toggling a favorite updates the count and icon
 * locally before sending the API request. Buying either shows a prompt, fades out into checkout,
 * or shows the pickup hours when nothing is left.
 */
package com.app.tgtg.activities.user.storedetail;

import android.annotation.SuppressLint;

import com.app.tgtg.R;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.Store;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.UnitLocale;
import com.app.tgtg.util.Util;

import io.reactivex.schedulers.Schedulers;

public class StoreDetailPresenter implements StoreDetailContract.Presenter
{
    private StoreDetailContract.Model model;
    private StoreDetailContract.View view;
    private StoreDetailContract.Navigator navigator;

    /**
     * Derived from fautoId in updateStore and flipped by toggleFavorite.
     */
    private boolean favorite;
    private Store store;

    private int listIndex;

    public StoreDetailPresenter(StoreDetailContract.Model model, StoreDetailContract.Navigator navigator, StoreDetailContract.View view, int businessId, Store store, String source, int listIndex)
    {
        this.navigator = navigator;

        // Inject model and view
        this.model = model;
        this.view = view;

        this.store = store;

        this.listIndex = listIndex;

        if (store != null) {
            // Draws the intent's store at once, so the screen has content before the load returns.
            updateStore(store);
        }

        // Always requested, even when the intent carried a store, so fresher data replaces it.
        model.loadStore(businessId, source);
    }

    @Override
    public void updateStore(Store store)
    {
        this.store = store;

        // Initialize view with store data
        view.setLogo(store.imagePath);
        view.setCoverImage(store.coverImage, this::onCoverLoaded);
        view.setStoreName(store.businessName);

        // Setup favorite
        favorite = store.fautoId > 0;
        view.setIsFavorite(favorite);
        view.setFavoriteCount(store.likes);

        // Setup pick-up
        int stockIndicator = R.drawable.ic_stock_24dp;
        if (store.todaysStock == 0) {
            stockIndicator = R.drawable.ic_no_stock_24dp;
        } else if (store.todaysStock == 1) {
            stockIndicator = R.drawable.ic_one_stock_left_24dp;
        }
        view.setStockIndicator(stockIndicator);

        // Stock 7 shows "5+", stock 3 shows "3", 0 shows the nothing-to-save label, and a negative
        // value sets neither.
        if (store.todaysStock > 5) {
            view.setStockText(R.string.txt_left_format, "5+");
        } else if (store.todaysStock >= 1) {
            view.setStockText(R.string.txt_left_format, Integer.toString(store.todaysStock));
        } else if (store.todaysStock == 0) {
            view.setStockLabel(R.string.txt_nothing_to_save);
        }

        // Set prices
        view.setPrice(UnitLocale.formatCurrency(store.newPrice, store.currency));
        // An old price of 0 means there is none to strike through, so it is hidden.
        if (store.oldPrice != 0) {
            view.setOldPrice(UnitLocale.formatCurrency(store.oldPrice, store.currency));
        } else {
            view.hideOldPrice();
        }
        
        // Description
        view.setStoreDescription(store.businessDescription);
        // Show webpage
        if (store.businessWebsite != null && !store.businessWebsite.isEmpty()) {
            view.setHomepage(store.businessWebsite);
        } else {
            view.hideHomepage();
        }
        
        // Address
        if (store.businessAddress != null && !store.businessAddress.isEmpty()) {
            view.setAddress(store.businessAddress);
        } else {
            // Placeholder shown when the address is null or empty.
            view.setAddress("???");
        }

        // Set pick-up time
        if ("00:00".equals(store.getPickupStart()) && "00:00".equals(store.getPickupEnd())) {
            view.setPickupTime(R.string.txt_closed);
        } else {
            view.setPickupText(store.getPickupStart(), store.getPickupEnd(), store.pickupDayOffset == 1);
        }

        // Enable buy button?
        view.setBuyButtonEnabled(store.todaysStock != 0);

        if (store.todaysStock == 0) {
            view.showSoldOutState();
        }
    }

    private void onCoverLoaded()
    {
        navigator.startEnterTransition();
    }

    @Override
    public void showFoodInfo()
    {
        view.showInfoPopup(R.string.txt_toolbar_food_info_title, R.string.txt_food_info_title, R.string.txt_food_info_description, R.string.txt_food_info_btn_ok);
    }

    @SuppressLint("CheckResult")
    @Override
    public void toggleFavorite()
    {
        // Ignored until a store exists, either from the intent or from the load.
        if (store == null) return;

        // The count changes locally at once, so 10 likes become 11 when favoriting and 9 when
        // unfavoriting.
        favorite = !favorite;
        if (favorite) {
            store.likes++;
        } else {
            store.likes--;
        }

        view.setFavoriteCount(store.likes);
        view.setIsFavorite(favorite);
        // -1 is the value of Activity.RESULT_OK; the business's createdBy id and the new flag go
        // with it.
        view.setFavoriteResult(-1, store.createdBy, favorite);

        UserData userData = UserDataManager.getInstance().getUserData();

        // The request runs on the IO scheduler, and the outcome handlers do nothing, so the local
        // count and icon stay as flipped whatever the server answers.
        if (favorite) {
            TooGoodToGoApi.getDefault().getBusinessDataService().addFavorite(
                    userData.getUserId(),
                    userData.getUserToken(),
                    store.id + ""
            ).subscribeOn(Schedulers.io())
            .subscribe(StoreDetailPresenter::onFavoriteSuccess, StoreDetailPresenter::onFavoriteError);
        } else {
            TooGoodToGoApi.getDefault().getBusinessDataService().removeFavorite(
                    userData.getUserId(),
                    userData.getUserToken(),
                    store.id + ""
            ).subscribeOn(Schedulers.io())
            .subscribe(StoreDetailPresenter::onUnfavoriteSuccess, StoreDetailPresenter::onUnfavoriteError);
        }
    }

    private static void onUnfavoriteError(Throwable throwable) throws Exception
    {
    }

    private static void onUnfavoriteSuccess(PostResult result) throws Exception
    {
    }

    private static void onFavoriteError(Throwable throwable) throws Exception
    {
    }

    private static void onFavoriteSuccess(PostResult result) throws Exception
    {
    }

    @Override
    public void openHomepage()
    {
        if (store != null && store.businessWebsite != null && !store.businessWebsite.isEmpty()) {
            navigator.openWebsite(store.businessWebsite);
        }
    }

    @Override
    public void openStoreMap()
    {
        if (store != null && !Util.isNullOrEmpty(store.businessAddress)) {
            navigator.openMap(store);
        }
    }

    @Override
    public void onBuyClicked()
    {
        if (store == null) return;

        // Normal flow
        if (!view.showBuyPrompt(store.pickupDayOffset, R.string.txt_important, R.string.txt_buy_for_tomorrow_prompt, this::onBuyClicked)) {
            if (store.todaysStock > 0) {
                // With stock left the view fades to alpha 0 over 200 ms and then opens checkout.
                view.animateAlphaThen(0, 200, this::openCheckout);
            } else {
                // The pickup range is built as start + " - " + end, so "18:00" and "19:00" give
                // "18:00 - 19:00".
                view.showPickupHoursDialog(
                        store.getPickupStart() + " - " + store.getPickupEnd(),
                        R.string.txt_closed_for_orders,
                        R.string.txt_closed_for_orders_description,
                        R.string.txt_pickup_hours,
                        R.string.txt_close
                );
            }
        }
    }

    private void openCheckout()
    {
        // listIndex is -1 when the intent carried none.
        navigator.openCheckout(store, listIndex, view.getSharedElements());
    }

    /** Presenter implementation **/
    @Override
    public void start()
    {
        // Initialize collaborators
        view.setPresenter(this);
        model.setPresenter(this);

        // The view and model are attached before the fade-in to alpha 1 over 500 ms.
        view.animateAlpha(1, 500);
    }
}
