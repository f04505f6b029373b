/*
 * Routes the e-mail opt-in screen on to the post-purchase flow, optionally clearing the user's
 * newsletter prompt flag first and carrying the remaining destination list along.
 */
package com.app.tgtg.activities.postpurchase.emailexplanation;

import android.app.Activity;

import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.LibFile;

import java.util.ArrayList;

public class EmailExplanationNavigation implements EmailExplanationContract.Navigation {

    private final Activity activity;
    private final ArrayList<String> destinations;
    private final String receiptId;


    EmailExplanationNavigation(Activity activity, String receiptId, ArrayList<String> destinations) {
        this.activity = activity;
        this.destinations = destinations;
        this.receiptId = receiptId;
    }

    @Override
    public void navigateAfterOptIn(boolean dismissPrompt) {
        UserData userData = UserDataManager.getInstance().getUserData();

        if (dismissPrompt) {
            LibFile.getInstance(activity).setShowNewsletterPrompt(userData.getUserId(), false);
        }

        // Passes a copy, so the next screen never shares this list; destinations must be non-null
        // or the copy throws a NullPointerException.
        PostPurchaseNavigation.openPostPurchase(activity, receiptId, -1, new ArrayList<>(destinations));
    }

    @Override
    public void removeDestination(String destination) {
        // Mutates the list held here, removing only the first equal entry and doing nothing if it
        // is absent; call it before navigateAfterOptIn so the removal reaches the next screen.
        destinations.remove(destination);
    }
}
