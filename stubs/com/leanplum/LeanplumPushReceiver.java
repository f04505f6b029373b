// Stand-in for Leanplum's LeanplumPushReceiver: a plain BroadcastReceiver for push opens.
package com.leanplum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LeanplumPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("LeanplumPushReceiver", "onReceive: " + intent);
    }
}
