/*
 * Routes the user through an ordered list of post-purchase screens, one list entry per step. Both
 * public entry points pack the receipt data and the list into a Bundle and pass it to the private
 * router. The router takes the first entry and decides from stored user and system state whether
 * that screen is needed. It then either starts the screen, which gets the rest of the list as its
 * DESTINATIONS extra, or calls itself again with the shortened list. The chain ends on the
 * receipts tab of the main screen, which is also the fallback for an empty list or an unknown
 * entry.
 */
package com.app.tgtg.activities.postpurchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.tgtg.R;
import com.app.tgtg.activities.postpurchase.email.EmailPromptActivity;
import com.app.tgtg.activities.postpurchase.emailexplanation.EmailExplanationActivity;
import com.app.tgtg.activities.postpurchase.phone.PhonePromptActivity;
import com.app.tgtg.activities.postpurchase.phoneexplanation.PhoneExplanationActivity;
import com.app.tgtg.activities.postpurchase.push.PushPromptActivity;
import com.app.tgtg.activities.postpurchase.success.SuccessActivity;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.model.SystemDataManager;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.util.LibFile;
import com.app.tgtg.util.Util;

import java.util.ArrayList;

public class PostPurchaseNavigation {

    public interface Navigation {
        void onComplete(boolean dismissPrompt);
    }

    /**
     * Starts the chain without basket data, so a success screen reached from here gets a null
     * basket id, a null provider and a false save-card flag, the Bundle defaults for missing keys.
     */
    public static void openPostPurchase(Activity activity, String receiptID, int purchaseCount, ArrayList<String> destinationTrail) {

        Bundle destinationBundle = new Bundle();
        destinationBundle.putString("receiptId", receiptID);
        destinationBundle.putInt("purchaseCount", purchaseCount);
        destinationBundle.putStringArrayList("destinations", destinationTrail);

        routeToNextDestination(activity, destinationBundle);
    }

    /**
     * Variant that carries basket, save-card and payment provider data. Only the SUCCESS_SCREEN
     * destination passes these on to its screen; skipped prompts keep them for it.
     */
    public static void openPostPurchaseWithBasket(Activity activity, String receiptID, int purchaseCount, boolean showSaveCard, String basketId,
                                                  PaymentProvider paymentProvider, ArrayList<String> destinationTrail) {

        Bundle destinationBundle = new Bundle();
        destinationBundle.putString("receiptId", receiptID);
        destinationBundle.putInt("purchaseCount", purchaseCount);
        destinationBundle.putBoolean("showSaveCardDialog", showSaveCard);
        destinationBundle.putStringArrayList("destinations", destinationTrail);
        destinationBundle.putString("basketId", basketId);
        destinationBundle.putParcelable("provider", paymentProvider);

        routeToNextDestination(activity, destinationBundle);

    }

    /**
     * Reads everything back out of the Bundle, so missing keys fall back to null, 0 or false. A
     * null list ends routing with no navigation at all. An empty list gets the single entry
     * DEFAULT, which reaches the default branch and opens receipts.
     */
    private static void routeToNextDestination(Activity activity, Bundle destinationBundle) {

        String receiptId = destinationBundle.getString("receiptId");
        int purchaseCount = destinationBundle.getInt("purchaseCount");
        boolean showSaveCard = destinationBundle.getBoolean("showSaveCardDialog");
        ArrayList<String> destinationTrail = destinationBundle.getStringArrayList("destinations");
        String basketId = destinationBundle.getString("basketId");
        PaymentProvider paymentProvider = destinationBundle.getParcelable("provider");

        if (destinationTrail == null) {
            return;
        } else if (destinationTrail.isEmpty()) {
            destinationTrail.add("DEFAULT");
        }

        // The user data must already be loaded, because its id is read before any branch, even the
        // receipts branch that does not use it.
        LibFile libfile = LibFile.getInstance(activity);
        UserData userData = UserDataManager.getInstance().getUserData();

        // Removes the head from the same list that later goes into the next intent, so each step
        // sees only the entries after it. Example: with PUSH_PROMPT, EMAIL_PROMPT, SUCCESS_SCREEN
        // and notifications on, PUSH_PROMPT is skipped. If the email is empty, EmailPromptActivity
        // then starts with only SUCCESS_SCREEN left.
        String nextDestination = destinationTrail.remove(0);
        String userId = userData.getUserId();

        // Navigate to the required destination
        switch (nextDestination) {
            case "PUSH_PROMPT":
                // The push prompt is shown only if the stored per-user flag allows it and
                // notifications are currently off.
                boolean showPushPrompt = libfile.getShowPushPrompt(userId)
                        && !SystemDataManager.getInstance(activity).areNotificationsEnabled();
                startOrSkipPrompt(PushPromptActivity.class, showPushPrompt, activity, receiptId, purchaseCount, showSaveCard, basketId, paymentProvider, destinationTrail);
                break;
            case "PHONE_EXPLANATION":
                // Both phone screens use the same test, so with no state change between steps they
                // are shown or skipped together.
                startOrSkipPrompt(PhoneExplanationActivity.class, isPhoneRequired(userData, activity), activity, receiptId, purchaseCount, showSaveCard, basketId, paymentProvider, destinationTrail);
                break;
            case "PHONE_PROMPT":
                startOrSkipPrompt(PhonePromptActivity.class, isPhoneRequired(userData, activity), activity, receiptId, purchaseCount, showSaveCard, basketId, paymentProvider, destinationTrail);
                break;
            case "EMAIL_PROMPT":
                // An email counts as missing when it is null or empty; the explanation branch
                // below uses the same test.
                boolean emailRequired = Util.isNullOrEmpty(userData.getEmail());
                startOrSkipPrompt(EmailPromptActivity.class, emailRequired, activity, receiptId, purchaseCount, showSaveCard, basketId, paymentProvider, destinationTrail);
                break;
            case "EMAIL_EXPLANATION":
                emailRequired = Util.isNullOrEmpty(userData.getEmail());
                startOrSkipPrompt(EmailExplanationActivity.class, emailRequired, activity, receiptId, purchaseCount, showSaveCard, basketId, paymentProvider, destinationTrail);
                break;
            case "SUCCESS_SCREEN":
                // The success screen starts with no condition, and it is the only branch that
                // forwards the basket, save-card and provider extras.
                startWithExtras(SuccessActivity.class, activity, receiptId, purchaseCount, showSaveCard, basketId, paymentProvider, destinationTrail);
                break;
            case "GOTO_RECEIPTS":
            // Any entry not matched above, including DEFAULT, also lands here. finishAffinity
            // closes this activity and the ones below it with the same affinity, so back cannot
            // return to the post-purchase screens.
            default:
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("DESTINATION", "GOTO_RECEIPTS");
                activity.startActivity(intent);
                activity.finishAffinity();
        }
    }

    private static void startWithExtras(Class<? extends Activity> activityClass, Activity activity, String receiptId, int purchaseCount, boolean showSaveCard, String basketId, PaymentProvider paymentProvider, ArrayList<String> destinations) {
        activity.startActivity(new Intent(activity, activityClass)
                .putStringArrayListExtra("DESTINATIONS", destinations)
                .putExtra("RECEIPT_ID", receiptId)
                .putExtra("PURCHASE_COUNT", purchaseCount)
                .putExtra("SHOW_SAVE_CARD", showSaveCard)
                .putExtra("BASKET_ID", basketId)
                .putExtra("PROVIDER", paymentProvider));
        // Forward steps slide right to left; the email prompt plays the reverse slide when back is
        // pressed.
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    /**
     * A skipped prompt re-enters routing at once with the already shortened list, so a run of
     * skipped prompts shows nothing. The skip goes through openPostPurchaseWithBasket, so basket,
     * save-card and provider values reach a later success screen.
     */
    private static void startOrSkipPrompt(Class<? extends Activity> activityClass, boolean shouldStart, Activity activity, String receiptId, int purchaseCount, boolean showSaveCard, String basketId, PaymentProvider paymentProvider, ArrayList<String> destinations) {
        if (shouldStart) {
            // A shown prompt receives only the list, the receipt id and the purchase count; the
            // basket, save-card and provider values are not put on this intent.
            activity.startActivity(new Intent(activity, activityClass)
                    .putStringArrayListExtra("DESTINATIONS", destinations)
                    .putExtra("RECEIPT_ID", receiptId)
                    .putExtra("PURCHASE_COUNT", purchaseCount));
            activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
        } else {
            openPostPurchaseWithBasket(activity, receiptId, purchaseCount, showSaveCard, basketId, paymentProvider, destinations);
        }
    }

    /**
     * A phone number is asked for only when the stored mobile is null or empty and notifications
     * are off. With notifications on, both phone screens are skipped even if no number is stored.
     */
    private static boolean isPhoneRequired(UserData userData, Activity activity) {
        boolean phoneRequired = Util.isNullOrEmpty(userData.getMobile());
        phoneRequired = phoneRequired && !SystemDataManager.getInstance(activity).areNotificationsEnabled();
        return phoneRequired;
    }

}
