/*
 * Posts a prebuilt Notification, taken from the intent's "notification" parcelable extra, under
 * the id in its "notification-id" extra.
 */
package com.app.tgtg.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationPublisher extends BroadcastReceiver {

    public static String notificationIdExtra = "notification-id";
    public static String notificationExtra = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = intent.getParcelableExtra(notificationExtra);
        // A missing id defaults to 0, so all such notifications share one slot and replace each
        // other.
        int id = intent.getIntExtra(notificationIdExtra, 0);
        notificationManager.notify(id, notification);
    }
}
