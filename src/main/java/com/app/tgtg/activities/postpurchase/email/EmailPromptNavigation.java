package com.app.tgtg.activities.postpurchase.email;

import android.app.Activity;

import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;

import java.util.ArrayList;

public class EmailPromptNavigation implements EmailPromptContract.Navigation {

    private final Activity activity;
    private final String receiptId;

    EmailPromptNavigation(Activity activity, String receiptId) {
        this.activity = activity;
        this.receiptId = receiptId;
    }

    @Override
    public void onDestinations(ArrayList<String> list) {
        PostPurchaseNavigation.openPostPurchase(activity, receiptId, -1, new ArrayList<>(list));
    }
}
