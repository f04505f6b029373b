/*
 * Receives Firebase push messages, hands each to the Leanplum base service first so that it
 * handles the message, then logs the arrival.
 */
package com.app.tgtg.notifications;

import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.leanplum.LeanplumPushFirebaseMessagingService;

public class LpPushListenerService extends LeanplumPushFirebaseMessagingService {

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.i("PushListenerService", "Firebase message received");
    }
}
