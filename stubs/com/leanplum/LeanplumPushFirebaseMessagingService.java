// Stand-in for Leanplum's LeanplumPushFirebaseMessagingService: a plain Service that takes
// Firebase messages and only logs them (no Leanplum server sends pushes).
package com.leanplum;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

public class LeanplumPushFirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("LeanplumPushService", "onMessageReceived: " + remoteMessage);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
