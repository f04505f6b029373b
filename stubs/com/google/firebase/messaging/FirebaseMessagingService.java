// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging): a plain
// service; an intent with the MESSAGING_EVENT action started on it (as the push system would
// deliver one) reaches onMessageReceived with the intent's string extras as the message data.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Map<String, String> data = new HashMap<>();
            if (intent.getExtras() != null) {
                for (String key : intent.getExtras().keySet()) {
                    data.put(key, intent.getExtras().getString(key));
                }
            }
            onMessageReceived(new RemoteMessage(data));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
