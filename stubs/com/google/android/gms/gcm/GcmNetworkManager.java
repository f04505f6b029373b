// Stand-in for com.google.android.gms.gcm.GcmNetworkManager (play-services-gcm): runs each
// scheduled one-off task on the main thread at the end of its execution window, through a new
// instance of the app's own GcmTaskService subclass named in the task.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class GcmNetworkManager {
    private static GcmNetworkManager instance;
    /** The latest caller's application context (a host that runs several apps in turn has several). */
    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Pending runs by service name and tag. */
    private final Map<String, Runnable> pending = new HashMap<>();

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new GcmNetworkManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** A pending task with the same service and tag stays, unless the new one sets updateCurrent. */
    public synchronized void schedule(final OneoffTask task) {
        final String key = task.serviceName + "/" + task.tag;
        if (pending.containsKey(key) && !task.updateCurrent) {
            return;
        }
        final Class<? extends GcmTaskService> service = serviceClass(task.serviceName);
        cancel(key);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                synchronized (GcmNetworkManager.this) {
                    pending.remove(key);
                }
                try {
                    service.newInstance().run(context, task.tag);
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException("cannot create " + task.serviceName, e);
                }
            }
        };
        pending.put(key, run);
        handler.postDelayed(run, task.windowEndSeconds * 1000);
    }

    public synchronized void cancelTask(String tag, Class<? extends GcmTaskService> service) {
        cancel(service.getName() + "/" + tag);
    }

    private void cancel(String key) {
        Runnable run = pending.remove(key);
        if (run != null) {
            handler.removeCallbacks(run);
        }
    }

    private Class<? extends GcmTaskService> serviceClass(String name) {
        try {
            return Class.forName(name, false, context.getClassLoader()).asSubclass(GcmTaskService.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new IllegalArgumentException("no GcmTaskService " + name, e);
        }
    }
}
