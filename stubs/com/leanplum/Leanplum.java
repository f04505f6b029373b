// Stand-in for Leanplum (com.leanplum.Leanplum), a marketing service with its own servers, not
// served by any registry: events and the user id are logged; the attributes are kept in memory.
package com.leanplum;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Leanplum {

    private static final String TAG = "Leanplum";

    private static final Map<String, Object> userAttributes = new HashMap<>();

    public static void setApplicationContext(Context context) {
        Log.d(TAG, "setApplicationContext");
    }

    public static void setAppIdForProductionMode(String appId, String accessKey) {
        Log.d(TAG, "setAppIdForProductionMode: " + appId);
    }

    public static void enableVerboseLoggingInDevelopmentMode() {
    }

    public static void disableLocationCollection() {
    }

    /**
     * Only logs here, while the library's start also contacts Leanplum's servers to sync variables
     * and messages.
     */
    public static void start(Context context) {
        Log.d(TAG, "start");
    }

    public static void setUserId(String id) {
        Log.d(TAG, "setUserId: " + id);
    }

    public static void setUserAttributes(Map<String, ?> attributes) {
        userAttributes.putAll(attributes);
        Log.d(TAG, "setUserAttributes: " + attributes);
    }

    public static Map<String, Object> getUserAttributes() {
        return Collections.unmodifiableMap(userAttributes);
    }

    public static void track(String event) {
        Log.d(TAG, "track: " + event);
    }

    public static void track(String event, Map<String, ?> params) {
        Log.d(TAG, "track: " + event + " " + params);
    }

    public static void trackPurchase(String event, double value, String currencyCode, Map<String, ?> params) {
        Log.d(TAG, "trackPurchase: " + event + " " + value + " " + currencyCode + " " + params);
    }
}
