/*
 * Navigation of the post-purchase push prompt. It sends the user to the system notification
 * settings, and on completion it reopens the post-purchase flow with the destinations it was
 * given. A dismissal is first stored in LibFile so the prompt is not shown again to that user.
 */
package com.app.tgtg.activities.postpurchase.push;

import android.app.Activity;

import com.app.tgtg.Navigation;
import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.LibFile;

import java.util.ArrayList;

public class PushPromptNavigation implements PushPromptContract.Navigation {

    private final Activity activity;
    private final String receiptId;
    private final ArrayList<String> destinations;

    PushPromptNavigation(Activity activity, String receiptId, ArrayList<String> destinations) {
        this.activity = activity;
        this.receiptId = receiptId;
        this.destinations = destinations;
    }

    /**
     * Opens the system's notification settings for the app; the prompt moves on when the user
     * comes back with notifications enabled.
     */
    @Override
    public void requestPushPermission() {
        Navigation.openAppNotificationSettings(activity);
    }

    @Override
    public void onComplete(boolean dismissPrompt) {
        if (dismissPrompt) {
            // The flag is keyed by the current user's id, so it holds for that account only.
            LibFile.getInstance(activity).setShowPushPrompt(UserDataManager.getInstance().getUserData().getUserId(), false);
        }
        // A copy of the held list is passed with quantity -1, so this object's list stays as it
        // was given.
        PostPurchaseNavigation.openPostPurchase(activity, receiptId, -1, new ArrayList<>(destinations));
    }
}
