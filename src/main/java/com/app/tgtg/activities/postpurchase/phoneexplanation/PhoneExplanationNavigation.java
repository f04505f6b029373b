/*
 * Moves from the phone prompt to the next post-purchase step, holding the receipt id and the
 * destinations list it was given. removeDestination edits that list in place, so it must be called
 * before proceed for the removal to reach the next step, which receives a copy.
 */
package com.app.tgtg.activities.postpurchase.phoneexplanation;

import android.app.Activity;

import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.LibFile;

import java.util.ArrayList;

public class PhoneExplanationNavigation implements PhoneExplanationContract.Navigation {

    private final Activity activity;
    private final ArrayList<String> destinations;
    private final String receiptId;

    /*package*/ PhoneExplanationNavigation(Activity activity, String receiptId, ArrayList<String> destinations) {
        this.activity = activity;
        this.destinations = destinations;
        this.receiptId = receiptId;
    }

    @Override
    public void proceed(boolean phonePromptDismissed) {
        if ( phonePromptDismissed ) {
            // Only a dismissed prompt turns the show-phone-prompt flag off for this user;
            // accepting leaves it as it was.
            LibFile.getInstance( activity ).setShowPhonePrompt(UserDataManager.getInstance().getUserData().getUserId(),false );
        }
        PostPurchaseNavigation.openPostPurchase(activity, receiptId,-1,new ArrayList<>(destinations));
    }

    @Override
    public void removeDestination(String key) {
        // ArrayList.remove(Object) drops the first matching entry; a key not in the list leaves it
        // unchanged.
        destinations.remove(key);

    }
}
