/*
 * Builds the rating notification in full at scheduling time and stores it in an intent to
 * NotificationPublisher. That intent is wrapped in a broadcast PendingIntent for AlarmManager.
 * cancelAll rebuilds an intent to the same receiver with request code 0, which matches that
 * PendingIntent, then removes notification id 1. A new schedule replaces the previous one, because
 * it reuses the same request code and receiver.
 */
package com.app.tgtg.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivitySplash;
import com.app.tgtg.model.Receipt;

/**
 * Schedules the local "please rate us" notification: at the given elapsedRealtime an alarm sends
 * the prepared Notification to NotificationPublisher. Tapping it opens ActivitySplash with
 * destination "rating" and the receipt's stock_id; its action opens the store listing.
 */
public class LocalNotificationManager {

    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "rating";
    /**
     * FLAG_IMMUTABLE keeps other apps from changing the intents, and newer Android versions
     * require mutability to be stated. FLAG_UPDATE_CURRENT replaces the extras of a matching
     * PendingIntent that already exists.
     */
    private static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    private final Context context;

    private LocalNotificationManager(Context context) {
        // Only the application context is kept, so no activity is held by this object.
        this.context = context.getApplicationContext();
    }

    /** Holds nothing but the application context, so each call may have its own. */
    public static LocalNotificationManager getInstance(Context context) {
        return new LocalNotificationManager(context);
    }

    public void scheduleNotification(String title, String text, Receipt receipt, long triggerAtElapsedRealtime) {
        // Notification channels exist from Android 8 on; the channel gets the notification title
        // as its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Opening from the notification starts a fresh task at the splash screen, which receives
        // the rating destination and the stock id.
        Intent openIntent = new Intent(context, ActivitySplash.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("destination", "rating")
                .putExtra("stock_id", receipt.stockId);
        Intent rateYesIntent = new Intent(context, NotificationActionReceiver.class)
                .putExtra("action", NotificationActionReceiver.rateYesAction);
        // The content intent uses request code 0 and the rate action uses request code 1; each tap
        // target has its own PendingIntent.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_tgtg_notification_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, openIntent, FLAGS))
                .addAction(0, context.getString(R.string.txt_rate_us), PendingIntent.getBroadcast(context, 1, rateYesIntent, FLAGS))
                .build();

        Intent publishIntent = new Intent(context, NotificationPublisher.class)
                .putExtra(NotificationPublisher.notificationIdExtra, NOTIFICATION_ID)
                .putExtra(NotificationPublisher.notificationExtra, notification);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the device.
        // set() lets the system deliver the alarm late to save battery.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtElapsedRealtime,
                PendingIntent.getBroadcast(context, 0, publishIntent, FLAGS));
    }

    /**
     * Cancels the scheduled alarm and removes the notification if it is already shown.
     */
    public void cancelAll() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // PendingIntents match on the intent's target and action, not on its extras, so this bare
        // intent with request code 0 finds the alarm set in scheduleNotification.
        alarmManager.cancel(PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationPublisher.class), FLAGS));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }
}
