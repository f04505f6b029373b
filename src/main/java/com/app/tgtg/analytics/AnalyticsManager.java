/*
 * Records purchase and store analytics events through one shared AnalyticsManager built on first
 * use. The constructor creates both a Facebook AppEventsLogger and a FirebaseAnalytics instance.
 * The track methods pack business fields into a Bundle, and logEvent writes them to logcat and
 * sends them only to the Facebook logger.
 */
package com.app.tgtg.analytics;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsManager {

    private static AnalyticsManager instance;

    private AppEventsLogger facebookLogger;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * These strings are the event names sent to the logger by the track methods below.
     */
    public static String purchaseStartEvent = "purchase_start";
    public static String purchaseCompletedEvent = "purchase_completed";
    public static String redeemPurchaseEvent = "RedeemPurchase";
    public static String shareBusinessEvent = "ShareBusiness";
    public static String storeClickEvent = "StoreClick";

    private AnalyticsManager(Context context) {
        if (facebookLogger == null) {
            facebookLogger = AppEventsLogger.newLogger(context);
        }

        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }

    }

    /**
     * Only the Context passed on the first call builds the loggers; later contexts are ignored.
     */
    public static AnalyticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsManager(context);
        }
        return instance;
    }

    /**
     * activateApp takes the Application, so this needs an Application rather than any Context.
     */
    public void initFacebookLogger(Application application) {
        AppEventsLogger.activateApp(application);
    }

    public void trackRedeemPurchase(String businessName, String businessId) {
        Bundle params = new Bundle();
        params.putString("business_name", businessName);
        params.putString("business_id", businessId);

        logEvent(redeemPurchaseEvent, params);
    }

    public void trackStoreClick(String businessName, String businessId, String from) {
        Bundle params = new Bundle();
        params.putString("business_name", businessName);
        params.putString("business_id", businessId);
        // The extra "from" key records where the store click came from.
        params.putString("from", from);

        logEvent(storeClickEvent, params);
    }

    private void logEvent(String name, Bundle params) {
        // The event name and the whole Bundle go to debug logcat before the Facebook logger sends
        // them.
        Log.d("AnalyticsManager", "FB Event: " + name + " params: " + params.toString());
        facebookLogger.logEvent(name, params);
    }
}
