/*
 * Leaves the phone prompt for the post-purchase flow, first writing false to the user's phone
 * prompt flag when asked to dismiss it.
 */
package com.app.tgtg.activities.postpurchase.phone;

import android.app.Activity;

import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.LibFile;

import java.util.ArrayList;

public class PhonePromptNavigation implements PhonePromptContract.Navigation {

    private final Activity activity;
    private final String receiptId;

    PhonePromptNavigation(Activity activity, String receiptId) {
        this.activity = activity;
        this.receiptId = receiptId;
    }

    @Override
    public void navigateNext(ArrayList<String> destinations, boolean dismissPrompt) {
        if (dismissPrompt) {
            LibFile lf = LibFile.getInstance(activity);
            lf.setShowPhonePrompt(UserDataManager.getInstance().getUserData().getUserId(), false);
        }

        // Hands on a copy of destinations, so the caller's list and the next screen's list stay
        // separate; a null list throws here.
        PostPurchaseNavigation.openPostPurchase(activity, receiptId, -1, new ArrayList<>(destinations));
    }
}
