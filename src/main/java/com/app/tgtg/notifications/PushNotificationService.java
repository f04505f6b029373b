/*
 * Receives Firebase Cloud Messaging messages and only writes each incoming message to the debug
 * log.
 */
package com.app.tgtg.notifications;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class PushNotificationService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FCM Service", "NOTIFICATION: " + remoteMessage);
    }
}
