// Stand-in for the Facebook SDK's AppEventsLogger: events are only logged.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Application application) {
        Log.d("AppEventsLogger", "activateApp");
    }

    /**
     * Unlike the Facebook SDK, nothing is queued or sent to Facebook.
     */
    public void logEvent(String eventName, Bundle parameters) {
        Log.d("AppEventsLogger", eventName + " " + parameters);
    }
}
