/*
 * Robolectric tests of push handling. deliver finds the service registered for the messaging
 * event, starts it with a message and a JSON data extra, and picks out the newest notification it
 * added. tap sends that notification's content intent, checks that it starts ActivitySplash, and
 * returns what the splash opens next. Other tests cover the rate-us broadcast, the push token
 * refresh and the plain message service.
 */
package com.app.tgtg.deeplink;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.app.tgtg.AppTest;
import com.app.tgtg.activities.ActivitySplash;
import com.app.tgtg.activities.user.ActivitySetting;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.activities.user.notificationsettings.NotificationSettingsActivity;
import com.app.tgtg.activities.user.storedetail.StoreDetailActivity;
import com.app.tgtg.notifications.FirebaseIDService;
import com.app.tgtg.notifications.LpPushListenerService;
import com.app.tgtg.notifications.NotificationActionReceiver;
import com.app.tgtg.notifications.PushNotificationService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import backend.BackendServer.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push with a deep link, "rate us: yes", push token refresh, plain messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

    /**
     * The intent action used here both to look up and to start the messaging services.
     */
    private static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    /** Delivers a push to the service the manifest names for it, taps its notification and returns what the splash opens. */
    private static Intent tapPush(String data) throws Exception {
        return tap(deliver(data));
    }

    /** Delivers a push to the service the manifest names for it and returns the notification it shows. */
    private static Notification deliver(String data) {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving through the package manager checks that the manifest sends this action to
        // LpPushListenerService.
        ResolveInfo service = app.getPackageManager().resolveService(new Intent(MESSAGING_EVENT).setPackage(app.getPackageName()), 0);
        assertEquals(LpPushListenerService.class.getName(), service.serviceInfo.name);
        Intent push = new Intent(MESSAGING_EVENT).putExtra("message", "New meals nearby").putExtra("data", data);
        // Notifications from earlier deliveries in the same test stay listed, so those present
        // before are removed and the last one left is taken as this push's.
        List<Notification> before = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        Robolectric.buildService(LpPushListenerService.class, push).create().startCommand(0, 1);
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        shown.removeAll(before);
        Notification notification = shown.get(shown.size() - 1);
        assertEquals("New meals nearby", shadowOf(notification).getContentText().toString());
        return notification;
    }

    /** Taps the notification and returns what the splash opens. */
    private static Intent tap(Notification notification) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sending the content intent starts the splash on the application, and idling the main
        // looper lets that start be recorded before it is read.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivitySplash.class.getName(), splash.getComponent().getClassName());
        return nextStarted(Robolectric.buildActivity(ActivitySplash.class, splash).setup().get());
    }

    @Test
    public void tappingAPushOpensItsDeepLinkTarget() throws Exception {
        DeepLinkTest.loggedIn();
        // In the data JSON, action storesdetails with an id opens StoreDetailActivity with that id
        // as created_by. Action stores with view map opens the main screen on the map.
        Intent store = tapPush("{\"action\":\"storesdetails\",\"id\":\"1002\"}");
        assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(1002, store.getIntExtra("created_by", 0));
        assertEquals("GOTO_MAP", tapPush("{\"action\":\"stores\",\"view\":\"map\"}").getStringExtra("DESTINATION"));
    }

    @Test
    public void anOlderPushTappedAfterANewerOneOpensItsOwnTarget() throws Exception {
        DeepLinkTest.loggedIn();
        Notification older = deliver("{\"action\":\"storesdetails\",\"id\":\"1003\"}");
        // The pause keeps the two deliveries apart. Tapping the older one first checks that each
        // notification still opens its own target after a newer push arrives.
        Thread.sleep(5);
        Notification newer = deliver("{\"action\":\"stores\",\"view\":\"map\"}");
        Intent store = tap(older);
        assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(1003, store.getIntExtra("created_by", 0));
        assertEquals("GOTO_MAP", tap(newer).getStringExtra("DESTINATION"));
    }

    @Test
    public void settingsPushesOpenSettingsNotificationSettingsOrEmailSettings() throws Exception {
        DeepLinkTest.loggedIn();
        // Action settings alone opens ActivitySetting. View notifications opens the main screen
        // with SHOW_NOTIFICATION_SETTINGS, and view email opens NotificationSettingsActivity.
        assertEquals(ActivitySetting.class.getName(), tapPush("{\"action\":\"settings\"}").getComponent().getClassName());
        Intent notifications = tapPush("{\"action\":\"settings\",\"view\":\"notifications\"}");
        assertEquals(MainActivity.class.getName(), notifications.getComponent().getClassName());
        assertTrue(notifications.getBooleanExtra("SHOW_NOTIFICATION_SETTINGS", false));
        assertEquals(NotificationSettingsActivity.class.getName(),
                tapPush("{\"action\":\"settings\",\"view\":\"email\"}").getComponent().getClassName());
    }

    @Test
    public void rateUsYesOpensTheStoreListing() {
        Application app = RuntimeEnvironment.getApplication();
        // An explicit broadcast to the receiver with the rate-yes action must start a view of the
        // app's store listing for its package.
        app.sendBroadcast(new Intent(app, NotificationActionReceiver.class).putExtra("action", NotificationActionReceiver.rateYesAction));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.app.tgtg", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aNewPushTokenIsSentForTheLoggedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account a = DeepLinkTest.loggedIn();
        // Clearing the stored token first means the wait passes only once the refresh has sent the
        // current instance token for this account.
        a.pushToken = null;
        Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        assertEquals(FirebaseIDService.class.getName(), app.getPackageManager().resolveService(refresh, 0).serviceInfo.name);
        Robolectric.buildService(FirebaseIDService.class, refresh).create().startCommand(0, 1);
        waitFor(() -> FirebaseInstanceId.getInstance().getToken().equals(a.pushToken));
    }

    @Test
    public void aPlainMessageIsLoggedByPushNotificationService() {
        // The service is started with just a message extra, and the log line under the FCM Service
        // tag shows it as the message's data map.
        Robolectric.buildService(PushNotificationService.class, new Intent(MESSAGING_EVENT).putExtra("message", "Hi")).create().startCommand(0, 1);
        assertEquals("NOTIFICATION: RemoteMessage{data={message=Hi}}", ShadowLog.getLogsForTag("FCM Service").get(0).msg);
    }
}
