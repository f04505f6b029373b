/*
 * Handles broadcasts from notification actions. A Leanplum payload bundle becomes a deeplink that
 * restarts the app at the splash screen. An "action" extra equal to rateYesAction opens the app's
 * store listing. Afterwards it broadcasts a close-system-dialogs intent so the notification shade
 * is dismissed.
 */
package com.app.tgtg.notifications;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.app.tgtg.activities.ActivitySplash;
import com.leanplum.LeanplumPushReceiver;

public class NotificationActionReceiver extends LeanplumPushReceiver {

    /**
     * Public and non-final, so other code can read it to build the matching "action" extra;
     * reassigning it changes which action opens the store.
     */
    public static String rateYesAction = "rateYes";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The payload is checked first, so an intent carrying both extras is handled as a deeplink
        // and its "action" extra is ignored.
        if (intent.hasExtra("lp_notification_payload")) {
            Bundle payloadBundle = intent.getBundleExtra("lp_notification_payload");
            handleDeeplink(context, payloadBundle);
        } else {
            String action = intent.getStringExtra("action");
            if (action.equals(rateYesAction)) {
                openPlayStore(context);
            }
        }

        Intent closeNotificationIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.sendBroadcast(closeNotificationIntent);
    }

    private void handleDeeplink(Context context, Bundle payloadBundle) {
        DeeplinkPayload payload = new DeeplinkPayload().fromBundle(payloadBundle);
        Intent splashIntent = new Intent(context, ActivitySplash.class);
        // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TASK wipes the
        // existing task so the splash screen starts fresh with the payload.
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        splashIntent.putExtra("DeeplinkPayload", payload);
        context.startActivity(splashIntent);
    }

    private void openPlayStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.app.tgtg"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The market: scheme needs an installed store app; when none resolves, startActivity
        // throws ActivityNotFoundException and the web URL is opened instead.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.app.tgtg"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
