/*
 * Configures and starts the Leanplum SDK and wraps its user-attribute and tracking calls for the
 * app. Three remote variables are defined with defaults when the class loads;
 * markStoreAsNewForDays is read by RestaurantItem to decide the "new" badge. start must get the
 * Application, and it does all setup first: variable parsing, lifecycle hooks, deferred-message
 * activities, app keys, a push customizer and logging and location settings. Only then does it
 * call Leanplum.start. Each attribute setter sends a one-entry map, and the track methods log to
 * logcat before forwarding.
 */
package com.app.tgtg.analytics;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivitySplash;
import com.app.tgtg.activities.landing.chooser.LandingChooserActivity;
import com.app.tgtg.activities.landing.email.LandingEmailActivity;
import com.app.tgtg.activities.login.emailPassword.LoginEmailPasswordActivity;
import com.app.tgtg.activities.login.facebook.LoginFacebookActivity;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.activities.optin.newsletter.NewsletterActivity;
import com.app.tgtg.activities.signup.createPassword.SignupPasswordActivity;
import com.app.tgtg.activities.signup.name.SignupNameActivity;
import com.app.tgtg.activities.signup.terms.TermsActivity;
import com.app.tgtg.activities.user.storedetail.StoreDetailActivity;
import com.app.tgtg.activities.welcome.WelcomeActivity;
import com.app.tgtg.model.UserData;
import com.app.tgtg.notifications.NotificationActionReceiver;
import com.facebook.FacebookActivity;
import com.leanplum.Leanplum;
import com.leanplum.LeanplumActivityHelper;
import com.leanplum.LeanplumPushNotificationCustomizer;
import com.leanplum.LeanplumPushService;
import com.leanplum.Var;
import com.leanplum.annotations.Parser;

import java.util.HashMap;
import java.util.Map;

public class LeanplumManager {
    private static LeanplumManager instance;

    /**
     * Var.define registers a name and a default, here 30, which holds until Leanplum supplies a
     * value.
     */
    public static Var<Double> farAwayPromptMinimumDistance = Var.define("farAwayPromptMinimumDistance", 30d);
    public static Var<Double> markStoreAsNewForDays = Var.define("markStoreAsNewForDays", 30d);
    /**
     * Defaults to false; this is the name Leanplum knows the variable by.
     */
    public static Var<Boolean> scheduleLocalNotifications = Var.define("scheduleLocalNotifcations", false);

    private LeanplumManager() {}

    public static LeanplumManager getInstance() {
        if (instance == null) {
            instance = new LeanplumManager();
        }
        return instance;
    }

    /**
     * The setup steps run before Leanplum.start at the end so the SDK has its context, variables
     * and keys when it starts.
     */
    public void start(Application application) {
        Leanplum.setApplicationContext(application);
        // Scans the application object and the StoreDetailActivity class for annotated Leanplum
        // variables.
        Parser.parseVariables(application);
        Parser.parseVariables(StoreDetailActivity.class);
        LeanplumActivityHelper.enableLifecycleCallbacks(application);
        // Defer in-app messages while these activities are shown.
        LeanplumActivityHelper.deferMessagesForActivities(
                ActivitySplash.class,
                LandingChooserActivity.class,
                LandingEmailActivity.class,
                LoginEmailPasswordActivity.class,
                LoginFacebookActivity.class,
                WelcomeActivity.class,
                GpsActivity.class,
                NewsletterActivity.class,
                SignupPasswordActivity.class,
                SignupNameActivity.class,
                TermsActivity.class,
                FacebookActivity.class
        );
        // App id and production key are set for production mode before start.
        Leanplum.setAppIdForProductionMode("YOUR_LEANPLUM_APP_ID", "YOUR_LEANPLUM_PRODUCTION_KEY");

        // The customizer sets the small icon and auto-cancel on every push built with
        // NotificationCompat, and adds a tap intent only when a "data" entry is present.
        LeanplumPushService.setCustomizer(new LeanplumPushNotificationCustomizer() {
            @Override
            public void customize(NotificationCompat.Builder builder, Bundle notificationPayload) {

                String data = notificationPayload.getString("data");
                if (data != null) {
                    // The whole payload travels as an extra so NotificationActionReceiver can read
                    // it. Each notification gets its own intent and request code, so a later payload
                    // does not overwrite the extras of one still shown.
                    Intent intent = new Intent(application, NotificationActionReceiver.class);
                    intent.putExtra("lp_notification_payload", notificationPayload);

                    // FLAG_UPDATE_CURRENT swaps in the new extras only if a matching PendingIntent
                    // already exists; the millisecond time is truncated to an int for the request
                    // code.
                    builder.setSmallIcon(R.drawable.ic_tgtg_notification_icon)
                            .setAutoCancel(true)
                            .setContentIntent(PendingIntent.getBroadcast(application, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
                } else {
                    // Without "data", the push gets the icon and auto-cancel but no content intent
                    // from this code.
                    builder.setSmallIcon(R.drawable.ic_tgtg_notification_icon)
                           .setAutoCancel(true);
                }
            }

            // The platform Notification.Builder overload is empty, so notifications built that way
            // get no changes here.
            @Override
            public void customize(Notification.Builder builder, Bundle notificationPayload, @Nullable Notification.Style style) {

            }
        });

        Leanplum.enableVerboseLoggingInDevelopmentMode();
        // Location collection is turned off before start.
        Leanplum.disableLocationCollection();
        Leanplum.start(application);
    }

    /**
     * Logs the user id, then sends the id and the push opt-in flag.
     */
    public void setUser(UserData userData) {
        Log.d("LeanplumManager", "setUser: " + userData.getUserId());
        setUserIdentity(userData);
    }

    /**
     * Sends a one-entry map, so only the push_opt_in attribute is set by this call.
     */
    public void setPushOptIn(boolean value) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("push_opt_in", value);
        Leanplum.setUserAttributes(attributes);
    }

    public void setEmailOptIn(boolean value) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("email_opt_in", value);
        Leanplum.setUserAttributes(attributes);
    }

    /**
     * The user id is set before the push opt-in attribute from the same UserData.
     */
    private void setUserIdentity(UserData userData) {
        Leanplum.setUserId(userData.getUserId());
        setPushOptIn(userData.isPushNotifications());
    }

    public void setNotifyForStoresInArea(boolean value) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("notifyMeForStoresInMyArea", value);
        Leanplum.setUserAttributes(attributes);
    }
    
    /**
     * Only ever sets this attribute to true; no method here sends false.
     */
    public void markUserHadMeal() {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("user_has_at_some_point_had_at_least_one_meal_available", true);
        Leanplum.setUserAttributes(attributes);
    }

    public void track(String eventName) {
        Log.d("LeanplumManager", eventName);
        Leanplum.track(eventName);
    }

    /**
     * Params are logged through toString before being passed unchanged to Leanplum.
     */
    public void trackWithParams(String eventName, Map<String, ?> params) {
        Log.d("LeanplumManager", eventName + " - " + params.toString());
        Leanplum.track(eventName, params);
    }

    public void trackPurchase(String eventName, String currencyCode, double value) {
        Log.d("LeanplumManager", eventName + " - value: " + value + ", currency: " + currencyCode + ", params: null");
        // Null is passed for the purchase's extra parameters, and the value comes before the
        // currency code in this SDK call.
        Leanplum.trackPurchase(eventName, value, currencyCode, null);
    }

    public void resetUser() {
    }
}
