package com.app.tgtg.activities.postpurchase.success;

import android.app.Activity;

import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;

import java.util.ArrayList;

public class SuccessNavigation implements SuccessContract.Navigation {

    private final Activity activity;
    private final ArrayList<String> destinations;
    private final String receiptId;

    /*package*/ SuccessNavigation(Activity activity, String receiptId, ArrayList<String> destinations) {
        this.activity = activity;
        this.destinations = destinations;
        this.receiptId = receiptId;
    }

    @Override
    public void onComplete(boolean dismissPrompt) {
        // The dismissPrompt flag is not read. Every call moves on to the next post-purchase step with a
        // copy of the destinations.
        PostPurchaseNavigation.openPostPurchase(activity, receiptId, -1, new ArrayList<>(destinations) );
    }
}
