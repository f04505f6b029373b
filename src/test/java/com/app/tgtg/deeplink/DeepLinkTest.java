/*
 * Robolectric tests that send VIEW intents through the package manager, check that they resolve to
 * ActivityDeepLink, and follow what it starts. That is either ActivitySplash, whose next screen is
 * then read, a system screen, or nothing. Tests first log in a fresh account, so the splash has a
 * stored user. Results are checked through intent extras, the StoreFilter stored for that user,
 * and the account's newsletter flag on the backend.
 */
package com.app.tgtg.deeplink;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.app.tgtg.AppTest;
import com.app.tgtg.activities.ActivitySplash;
import com.app.tgtg.activities.user.ActivitySetting;
import com.app.tgtg.activities.user.ActivityDeepLink;
import com.app.tgtg.activities.user.ActivityRedeem;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.activities.user.storedetail.StoreDetailActivity;
import com.app.tgtg.model.StoreFilter;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.LibFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deep links (the app's own scheme and web links) through ActivityDeepLink and the splash. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends AppTest {

    /**
     * System.nanoTime makes each email distinct, so every call adds a new account to the
     * class-wide backend server. logIn stores the session in UserDataManager.
     */
    static Account loggedIn() throws Exception {
        return logIn(backend.addAccount("link" + System.nanoTime() + "@example.com", "secret", "Lin", null));
    }

    /** Opens the link as the system does; returns the screen the deep link screen started (splash or other). */
    private static Intent follow(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        // Resolving first checks that the manifest's intent filter claims the URI, not only that
        // the activity can handle it.
        assertEquals(ActivityDeepLink.class.getName(), target.activityInfo.name);
        ActivityDeepLink deepLink = Robolectric.buildActivity(ActivityDeepLink.class, view).setup().get();
        // The deep link screen must finish during setup. A null next intent means it started
        // nothing and handled the link itself.
        assertTrue(deepLink.isFinishing());
        return shadowOf(deepLink).getNextStartedActivity();
    }

    /** Opens the link and returns what the splash opens after logging the stored user in. */
    private static Intent open(String link) {
        Intent splash = follow(link);
        assertEquals(ActivitySplash.class.getName(), splash.getComponent().getClassName());
        // The splash is built from the exact intent that the deep link screen started, so the link
        // data reaches the screen the splash opens next.
        return nextStarted(Robolectric.buildActivity(ActivitySplash.class, splash).setup().get());
    }

    private static void assertMain(Intent opened, String destination) {
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(destination, opened.getStringExtra("DESTINATION"));
    }

    @Test
    public void linksOpenTheirTargetsAfterTheSplash() throws Exception {
        loggedIn();
        assertMain(open("toogoodtogoapp://stores/map"), "GOTO_MAP");
        assertMain(open("https://foodbags.example/stores/list/favorites"), "GOTO_FAVOURITES");
        assertMain(open("toogoodtogoapp://stores"), null);
        assertMain(open("toogoodtogoapp://receipts"), "GOTO_RECEIPTS");
        assertMain(open("http://foodbags.example/receipts/last"), "GOTO_RECEIPT_LAST");
        // Unknown paths, like the bare stores path, open the main screen with no destination
        // extra.
        assertMain(open("toogoodtogoapp://somewhere/else"), null);
        // This URI has no double slash and so no host, and the deep link screen then starts
        // nothing.
        assertNull(follow("toogoodtogoapp:stores"));

        Intent store = open("https://foodbags.example/store/1001");
        assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(1001, store.getIntExtra("created_by", 0));
        assertTrue(store.getBooleanExtra("is_deeplink", false));

        Intent receipt = open("toogoodtogoapp://receipts/details/20001");
        assertEquals(ActivityRedeem.class.getName(), receipt.getComponent().getClassName());
        assertEquals("20001", receipt.getStringExtra("stock_id"));
        assertFalse(receipt.getBooleanExtra("from_rating_notification", true));
        // The rate path differs from the details path only in setting from_rating_notification.
        assertTrue(open("toogoodtogoapp://receipts/rate/20001").getBooleanExtra("from_rating_notification", false));
    }

    @Test
    public void filterAndSearchLinksKeepTheFilterForTheUserAndOpenTheListOrMap() throws Exception {
        Account a = loggedIn();
        // Each filter segment is a name followed by its value, and times are split at the colon,
        // so 18:30 gives startHour 18 and startMinute 30.
        assertMain(open("toogoodtogoapp://stores/list/filter/storetype/2/hidesoldout/1/pickupfrom/18:30/pickupto/20:00"), null);
        StoreFilter filter = LibFile.getInstance(RuntimeEnvironment.getApplication()).getStoreFilter(a.userId);
        assertEquals(2, filter.category);
        assertTrue(filter.showOnlyAvailable);
        assertEquals(18, filter.startHour);
        assertEquals(30, filter.startMinute);
        assertEquals(20, filter.endHour);

        // A link that gives only storetype resets the pickup window to the whole day, 0 to 24,
        // instead of keeping the earlier 18 to 20 window.
        assertMain(open("toogoodtogoapp://stores/list/filter/storetype/3"), null);
        filter = LibFile.getInstance(RuntimeEnvironment.getApplication()).getStoreFilter(a.userId);
        assertEquals(3, filter.category);
        assertEquals(0, filter.startHour);
        assertEquals(24, filter.endHour);

        assertMain(open("https://foodbags.example/stores/map/search/pizza"), "GOTO_MAP");
        assertEquals("pizza", LibFile.getInstance(RuntimeEnvironment.getApplication()).getStoreFilter(a.userId).query);
    }

    @Test
    public void emailOptInAndOptOutLinksAreSentAndTheNotificationsLinkOpensTheSystemSettings() throws Exception {
        Account a = loggedIn();
        // Opt-in and opt-out start no screen and reach the backend in the background, so the test
        // waits for the account's newsletter flag to change.
        assertNull(follow("toogoodtogoapp://settings/email/opt-in"));
        waitFor(() -> a.newsletter);
        assertTrue(UserDataManager.getInstance().getUserData().isNewsletter());
        assertNull(follow("https://foodbags.example/settings/email/opt-out"));
        waitFor(() -> !a.newsletter);
        // The notifications link opens the system's app notification settings directly, without
        // going through the splash.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, follow("toogoodtogoapp://settings/notifications").getAction());
        assertEquals(ActivitySetting.class.getName(), open("toogoodtogoapp://settings").getComponent().getClassName());
    }
}
