// Stand-in for com.google.android.gms.gcm.GcmTaskService (play-services-gcm): a service whose
// onRunTask the stand-in GcmNetworkManager calls for each task it runs.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {

    public abstract int onRunTask(TaskParams params);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Gives the new service the app's context, then runs the task. */
    int run(Context context, String tag) {
        attachBaseContext(context.getApplicationContext());
        return onRunTask(new TaskParams(tag));
    }
}
