/*
 * Fetches one business from the API for the presenter. The request runs on the IO scheduler and
 * its result is handled on the main thread. The subscription is added to the activity's
 * disposables. A loaded business is tracked for analytics and forwarded to presenter.updateStore.
 * An error or an empty result shows a toast and opens the main activity.
 */
package com.app.tgtg.activities.user.storedetail;

import android.widget.Toast;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.analytics.AnalyticsManager;
import com.app.tgtg.analytics.LeanplumManager;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.StoreResult;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class StoreDetailModel implements StoreDetailContract.Model
{
    /**
     * Set through setPresenter from the presenter's start(); onStoreLoaded dereferences it.
     */
    StoreDetailContract.Presenter presenter;

    ActivityBase activity;

    public StoreDetailModel(ActivityBase activity)
    {
        this.activity = activity;

    }

    @Override
    public void setPresenter(StoreDetailContract.Presenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void loadStore(int businessId, String source)
    {
        // Sends the business id, the current date-time and the user id, so user data must be
        // present.
        activity.disposables.add(TooGoodToGoApi.getDefault().getBusinessDataService().getBusiness(
                businessId,
                Util.getCurrentDateTime(),
                UserDataManager.getInstance().getUserData().getUserId()
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onStoreLoaded(source, result);
                }, this::onLoadError));
    }

    private void onLoadError(Throwable e) throws Exception
    {
        Toast.makeText(activity, activity.getString(R.string.txt_could_not_load_store), Toast.LENGTH_SHORT).show();
        Navigation.openMainActivity(activity, false);
    }

    private void onStoreLoaded(String source, StoreResult result) throws Exception
    {
        // A null result or a missing business is handled the same way as a network error.
        if (result == null || result.business == null) {
            Toast.makeText(activity, activity.getString(R.string.txt_could_not_load_store), Toast.LENGTH_SHORT).show();
            Navigation.openMainActivity(activity, false);
        } else {
            // track item click when loaded
            if (result.business.todaysStock > 0) LeanplumManager.getInstance().track("Core_Available_Product_Presented");
            // The store id is sent as a decimal string along with the source label from the
            // activity.
            AnalyticsManager.getInstance(activity).trackStoreClick(result.business.businessName, Integer.toString(result.business.id), source);
            presenter.updateStore(result.business);
        }
    }
}
