// Stand-in for Leanplum's LeanplumPushFirebaseMessagingService: takes the Firebase messages that
// the FirebaseMessagingService stand-in delivers and shows each as a notification, its text from
// the data pair "message", shaped by the app's customizer (LeanplumPushService.setCustomizer) with
// all data pairs as the payload. No Leanplum server sends pushes.
package com.leanplum;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class LeanplumPushFirebaseMessagingService extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "push";
    private static int nextId = 1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Bundle payload = new Bundle();
        for (Map.Entry<String, String> pair : remoteMessage.getData().entrySet()) {
            payload.putString(pair.getKey(), pair.getValue());
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText(payload.getString("message"));
        LeanplumPushNotificationCustomizer customizer = LeanplumPushService.getCustomizer();
        if (customizer != null) {
            customizer.customize(builder, payload);
        }
        manager.notify(nextId++, builder.build());
    }
}
