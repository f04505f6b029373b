/*
 * Performs the presenter's screen changes on the given activity: checkout with a shared-element
 * transition, the store website, the map location, and resuming the postponed enter transition.
 */
package com.app.tgtg.activities.user.storedetail;

import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.app.tgtg.Navigation;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.user.purchase.checkout.CheckoutActivity;
import com.app.tgtg.analytics.LeanplumManager;
import com.app.tgtg.model.Store;

public class StoreDetailNavigator implements StoreDetailContract.Navigator
{
    ActivityBase activity;

    public StoreDetailNavigator(ActivityBase activity)
    {
        this.activity = activity;
    }

    @Override
    public void openCheckout(Store store, int listIndex, Pair<View, String>[] sharedElements)
    {
        /* Track purchase started */
        LeanplumManager.getInstance().track("Core_Purchase_Started");
        Intent i = new Intent(activity, CheckoutActivity.class);
        i.putExtra("store", store);
        i.putExtra("list_index", listIndex);
        // The shared views animate into checkout; the store and list index travel as extras.
        activity.startActivity(i, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElements).toBundle());
    }

    @Override
    public void openWebsite(String website)
    {
        Navigation.openUrl(activity, website);
    }

    @Override
    public void openMap(Store store)
    {
        // store must be non-null; the presenter only calls this when the address is non-empty.
        Navigation.openMapLocation(activity, store.businessAddress, store.latitude, store.longitude);
    }

    @Override
    public void startEnterTransition()
    {
        activity.supportStartPostponedEnterTransition();
    }
}
