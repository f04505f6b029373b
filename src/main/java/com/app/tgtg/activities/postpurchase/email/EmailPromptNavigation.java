/*
 * Moves the post-purchase flow from the email prompt to the next step, reopening
 * PostPurchaseNavigation with the remaining destinations.
 */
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
    public void navigateNext(ArrayList<String> destinations) {
        // Quantity -1 is passed in place of a count. The list is copied, so the next screen's
        // changes do not touch the caller's list.
        PostPurchaseNavigation.openPostPurchase(activity, receiptId, -1, new ArrayList<>(destinations));
    }
}
