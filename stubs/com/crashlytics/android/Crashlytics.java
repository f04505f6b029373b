// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), not served by any registry:
// reports are only logged.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }

    public static void log(String message) {
        Log.w(TAG, message);
    }

    public static void setUserIdentifier(String identifier) {
        Log.d(TAG, "setUserIdentifier: " + identifier);
    }
}
