/*
 * Checks MainActivity's navigation under Robolectric: its bottom tabs and back handling, its
 * drawer items, its DESTINATION, CANCELLED and SHOW_NOTIFICATION_SETTINGS start extras, and a
 * drawer group hidden from view. Each test logs an account in, sets a GPS fix, builds the
 * activity, then acts through the bottom bar or the drawer menu. It reads back the fragment tagged
 * MainNavigator.CURRENT_FRAGMENT_TAG or the next started intent. The helpers current, tab and
 * drawerItem idle the main looper after each action, so work the action posted has run before the
 * test asserts.
 */
package com.app.tgtg.main;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivitySplash;
import com.app.tgtg.activities.user.ActivityWebview;
import com.app.tgtg.activities.landing.chooser.LandingChooserActivity;
import com.app.tgtg.activities.postpurchase.success.SuccessActivity;
import com.app.tgtg.activities.user.ActivitySetting;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.activities.user.main.MainNavigator;
import com.app.tgtg.activities.user.main.fragments.FragmentFavorites;
import com.app.tgtg.activities.user.main.fragments.FragmentMap;
import com.app.tgtg.activities.user.main.fragments.FragmentPurchases;
import com.app.tgtg.activities.user.main.fragments.FragmentRestaurants;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.LibFile;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, drawer and start extras, and the hidden debug tools. */
@RunWith(RobolectricTestRunner.class)
public class MainTest extends MainBase {

    @Test
    public void fromTheStartTheTabsSwitchAndTheDrawerOpensItsScreens() throws Exception {
        BackendServer.Account a = backend.addAccount("owner@example.com", "secret", "Owner", null);
        // A store account, so the drawer's my-store item has a portal URL to open.
        a.role = "2";
        a.storeAdminUrl = "https://stores.example/admin/7";
        logIn(a);
        at(55.6761, 12.5683);
        // Reaching main through the splash checks the stored login start, not just a direct
        // launch.
        MainActivity main = follow(Robolectric.buildActivity(ActivitySplash.class).setup().get(), MainActivity.class);
        assertTrue(current(main) instanceof FragmentRestaurants);

        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        tab(tabs, R.id.item_map);
        assertTrue(current(main) instanceof FragmentMap);
        tab(tabs, R.id.item_favourites);
        assertTrue(current(main) instanceof FragmentFavorites);
        assertEquals(main.getString(R.string.txt_favorites), ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
        tab(tabs, R.id.item_my_receipts);
        assertTrue(current(main) instanceof FragmentPurchases);
        // Back from another tab returns to the restaurant list and selects its tab in the bar
        // again.
        main.onBackPressed();
        idle();
        assertTrue(current(main) instanceof FragmentRestaurants);
        assertEquals(R.id.item_restaurants, tabs.getSelectedItemId());

        // Moves the looper's clock a second ahead before the drawer button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(main.findViewById(R.id.btnDrawer));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer slides in frame by frame: drive its frames as drawing would.
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        drawerItem(main, R.id.item_settings);
        // Each drawer item is checked through the intent it starts; nextStarted takes it, so the
        // next check sees only the next item's intent.
        assertEquals(ActivitySetting.class.getName(), nextStarted(main).getComponent().getClassName());
        drawerItem(main, R.id.item_blog);
        // The blog item opens a screen that carries its address in the BLOG_URL extra.
        assertEquals("https://blog.example/", nextStarted(main).getStringExtra("BLOG_URL"));
        drawerItem(main, R.id.item_my_store);
        Intent store = nextStarted(main);
        assertEquals(ActivityWebview.class.getName(), store.getComponent().getClassName());
        // The portal URL set on the account above reaches the web view unchanged.
        assertEquals("https://stores.example/admin/7", store.getStringExtra("MY_STORE_URL"));
        drawerItem(main, R.id.item_sign_out);
        assertEquals(LandingChooserActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // Signing out from main opens the chooser landing and clears the session.
        assertFalse(UserDataManager.getInstance().isLoggedIn());
    }

    @Test
    public void destinationAndSnackbarExtrasActAsTheCodeSays() throws Exception {
        loggedIn();
        at(55.6761, 12.5683);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("DESTINATION", "GOTO_FAVOURITES").putExtra("CANCELLED", true)).setup().get();
        // The DESTINATION extra switches the fragment through posted work, so the looper is idled
        // before reading it.
        idle();
        assertTrue(current(main) instanceof FragmentFavorites);
        assertTrue(((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu().findItem(R.id.item_favourites).isChecked());
        // shows only finds views that are VISIBLE, and the snackbar's placement depends on the
        // window insets, so a status bar is given before waiting for its text.
        statusBar(main);
        waitFor(() -> shows(main.getWindow().getDecorView(), main.getString(R.string.txt_snack_cancelled)));

        // A second activity in the same test, so the notification-settings extra is checked on its
        // own.
        MainActivity settings = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("SHOW_NOTIFICATION_SETTINGS", true)).setup().get();
        // That extra keeps the restaurant list as the first fragment and also launches the
        // system's notification settings.
        assertTrue(current(settings) instanceof FragmentRestaurants);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, nextStarted(settings).getAction());
    }

    @Test
    public void hiddenDebugGroupActsAsThePresenterSays() throws Exception {
        BackendServer.Account a = loggedIn();
        at(55.6761, 12.5683);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu drawer = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        // The debug items are hidden, yet performIdentifierAction still runs them.
        assertFalse(drawer.findItem(R.id.showFarAwayCard).isVisible());

        LibFile libFile = LibFile.getInstance(main);
        // Each value is first set to the opposite of what its item should leave, so every effect
        // below can be told apart.
        libFile.setShowFarAwayCard(a.userId, false);
        libFile.setLastSeenServerMessageUrl("https://news.example/1");
        drawerItem(main, R.id.showFarAwayCard);
        drawerItem(main, R.id.clearLastSeenMessage);
        drawerItem(main, R.id.clearUserCountry);
        assertTrue(libFile.getShowFarAwayCard(a.userId));
        assertEquals("", libFile.getLastSeenServerMessageUrl());
        // clearUserCountry leaves an empty country on the stored user.
        assertEquals("", UserDataManager.getInstance().getUserData().getCountry());
        drawerItem(main, R.id.openPostPurchaseFlow);
        // The post-purchase item starts SuccessActivity.
        Intent success = nextStarted(main);
        assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
    }

    private static Fragment current(MainActivity main) {
        // Idles first so pending fragment transactions have committed before the tag lookup.
        idle();
        return main.getSupportFragmentManager().findFragmentByTag(MainNavigator.CURRENT_FRAGMENT_TAG);
    }

    private static void tab(BottomNavigationView tabs, int id) {
        // setSelectedItemId runs the bar's selection listener as a tap would.
        tabs.setSelectedItemId(id);
        idle();
    }

    private static void drawerItem(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
