/*
 * Defines the four roles of the store screen and how they call each other. The presenter tells the
 * View what to draw and receives taps back through its own methods. The Model loads a business by
 * id and hands it back through Presenter.updateStore. The Navigator performs screen changes. In
 * the shown presenter, the int arguments to View methods are resource ids.
 */
package com.app.tgtg.activities.user.storedetail;

import androidx.core.util.Pair;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;
import com.app.tgtg.model.Store;

public interface StoreDetailContract
{
    interface View extends BaseView<Presenter>
    {
        void animateAlpha(float alpha, int duration);

        /**
         * The shown presenter passes the step to run after the fade, opening checkout after fading
         * to alpha 0 over 200 ms.
         */
        void animateAlphaThen(float alpha, int duration, Runnable action);

        void setLogo(String imagePath);

        void setIsFavorite(boolean favorite);

        void setStoreName(String businessName);

        /**
         * The presenter passes a callback that starts the postponed enter transition, so the
         * screen's transition waits until this action runs.
         */
        void setCoverImage(String coverImage, Runnable action);

        void setFavoriteCount(int likes);

        void setStockIndicator(int icon);

        void setStockLabel(int text);

        /**
         * format is a string resource and value fills it, such as "5+" or "3".
         */
        void setStockText(int format, String value);

        void setPrice(String priceString);

        void hideOldPrice();

        void setOldPrice(String priceString);

        void setStoreDescription(String text);

        void setHomepage(String text);

        void hideHomepage();

        void setAddress(String address);

        void setPickupText(String start, String end, boolean tomorrow);

        void setPickupTime(int text);

        void showPickupHoursDialog(String pickUpTime, int textResource, int descriptionResource, int positiveResource, int negativeResource);

        void showSoldOutState();

        void setBuyButtonEnabled(boolean enabled);

        void setFavoriteResult(int resultCode, int createdBy, boolean favorite);

        void showInfoPopup(int textResource, int titleResource, int descriptionResource, int positiveResource);

        /**
         * The presenter stops its buy flow when this returns true and passes its own onBuyClicked
         * as the action.
         */
        boolean showBuyPrompt(int pickupDayOffset, int textResource, int descriptionResource, Runnable action);

        /**
         * These pairs feed the scene transition into checkout.
         */
        Pair<android.view.View, String>[] getSharedElements();
    }

    interface Presenter extends BasePresenter
    {
        void updateStore(Store store);

        void showFoodInfo();

        void toggleFavorite();

        void openHomepage();

        void openStoreMap();

        void onBuyClicked();
    }

    interface Model
    {
        void setPresenter(Presenter presenter);

        /**
         * The shown model forwards a loaded business to Presenter.updateStore, and goes to the
         * main screen on failure or an empty result.
         */
        void loadStore(int businessId, String source);
    }

    interface Navigator
    {
        void startEnterTransition();

        void openWebsite(String website);

        void openMap(Store store);

        void openCheckout(Store store, int listIndex, Pair<android.view.View, String>[] sharedElement);
    }
}
