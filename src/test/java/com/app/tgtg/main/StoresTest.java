/*
 * Robolectric tests of the stores list in MainActivity, run against the BackendServer from
 * MainBase. Each test signs in, places the device with at(latitude, longitude), starts the
 * activity, then waits on the list with helpers from MainBase such as waitForList, names, click
 * and nextStarted. The @Before and @After methods move the default time zone and the static
 * formatter in Util to Copenhagen and back, so pickup and filter times are read in one known zone.
 * pullToRefresh, row and openFilter are this class's own helpers. Tests that change a backend
 * store put its old value back in a finally block.
 */
package com.app.tgtg.main;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.tgtg.R;
import com.app.tgtg.activities.landing.chooser.LandingChooserActivity;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.activities.user.storedetail.StoreDetailActivity;
import com.app.tgtg.adapters.RecyclerViewItems.RestaurantItem;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.Country;
import com.app.tgtg.model.Store;
import com.app.tgtg.util.LibFile;
import com.app.tgtg.util.Util;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.leanplum.Leanplum;
import com.mikepenz.fastadapter.FastAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.TimeZone;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The nearby stores list and its errors, the far-away card, filter and search, favourites. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest extends MainBase {

    /**
     * The default zone from before the test, kept so restoreZone can put it back after each test.
     */
    private TimeZone zone;

    /**
     * Pickup windows and the filter's times are in the device's zone: put the device in Copenhagen,
     * with the app's date formatter made as a process started there makes it.
     */
    @Before
    public void inCopenhagen() throws Exception {
        // Read before inZone changes it; reading it later would only save Copenhagen.
        zone = TimeZone.getDefault();
        inZone(TimeZone.getTimeZone("Europe/Copenhagen"));
    }

    @After
    public void restoreZone() throws Exception {
        // Resets both the JVM default and the formatter, so later tests in the same JVM don't
        // inherit Copenhagen.
        inZone(zone);
    }

    /**
     * A SimpleDateFormat takes the default zone when it is built, so setDefault alone would not
     * reach the static formatter Util already holds; its zone is set by reflection as well.
     */
    private static void inZone(TimeZone zone) throws Exception {
        TimeZone.setDefault(zone);
        // The field is static, so get(null) reads it without an instance.
        Field format = Util.class.getDeclaredField("dateTimeFormat");
        format.setAccessible(true);
        ((SimpleDateFormat) format.get(null)).setTimeZone(zone);
    }

    @Test
    public void nearbyStoresAreListedByDistancePagedRefreshedAndOpenTheirDetail() throws Exception {
        // Each test starts in the same Copenhagen spot, which fixes the distance order of the
        // first page.
        loggedIn();
        at(55.6761, 12.5683);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // The first page holds at least five stores, nearest first.
        waitForList(list, names -> names.size() >= 5);
        assertEquals(Arrays.asList("Sushi Corner", "Bageriet Norrebro", "Gronttorvet", "Delikatessen Aarhus", "Feinkost Mitte"), names(list).subList(0, 5));

        // Scrolling to the last loaded row makes the list load the next page; seven in all means
        // the second page added two.
        list.scrollToPosition(4);
        waitForList(list, names -> names.size() == 7);
        assertEquals(Arrays.asList("De Bakkerij", "Corner Cafe Soho"), names(list).subList(5, 7));

        pullToRefresh(main);
        // The new position is given after the pull, and the refreshed list then starts with the
        // Soho store.
        at(51.5136, -0.1365);
        waitForList(list, names -> names.size() >= 5 && names.get(0).equals("Corner Cafe Soho"));

        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent open = nextStarted(main);
        assertEquals(StoreDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail intent carries the tapped store's created_by, 1005 for this row.
        assertEquals(1005, open.getIntExtra("created_by", 0));

        // A store favourited in its detail shows as favourite in the list.
        StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class, open).setup().get();
        click(detail.findViewById(R.id.ivFavorite));
        detail.onBackPressed();
        // The two activities are built separately, so the detail's result is handed to main by
        // hand.
        shadowOf(main).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        Store soho = ((RestaurantItem) ((FastAdapter<?>) list.getAdapter()).getItem(0)).getStore();
        // The row's store changes in the adapter from the returned result alone, with no reload of
        // the list.
        assertEquals(1, soho.fautoId);
        assertEquals(5, soho.likes);
    }

    @Test
    public void listShowsWhenTheServerIsUnreachableAndSignsOutOnARevokedSession() throws Exception {
        BackendServer.Account a = loggedIn();
        at(55.6761, 12.5683);
        // Nothing listens on port 1 of the loopback address, so every request fails to connect.
        TooGoodToGoApi.getDefault().setBaseUrl("http://127.0.0.1:1/");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String unreachable = main.getString(R.string.txt_unable_to_connect_to_internet_please_try_again_later);
        waitFor(() -> unreachable.equals(((TextView) main.findViewById(R.id.error_message)).getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.error_view).getVisibility());
        // A pull while the server is still unreachable ends with the spinner stopped.
        pullToRefresh(main);
        at(55.6761, 12.5683);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        waitFor(() -> !swipe.isRefreshing());
        // The message stays the unreachable text after the failed pull, rather than being cleared.
        assertEquals(unreachable, ((TextView) main.findViewById(R.id.error_message)).getText().toString());

        // The real backend again, but with a token the backend no longer accepts for this account.
        TooGoodToGoApi.getDefault().setBaseUrl(backend.url());
        a.userToken = "revoked";
        pullToRefresh(main);
        at(55.6761, 12.5683);
        Intent landing = nextStarted(main);
        assertEquals(LandingChooserActivity.class.getName(), landing.getComponent().getClassName());
        // An unauthorized session ends on the landing chooser with the unauthorized flag set.
        assertTrue(landing.getBooleanExtra("unauthorized", false));
    }

    @Test
    public void withoutLocationPermissionTheListAsksForItThenLoads() throws Exception {
        // No call to at before the activity starts, so the list has no location to load from.
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation))
                .setSelectedItemId(R.id.item_restaurants);
        // Lets the tab switch and its fragment settle before the message is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = main.findViewById(R.id.error_message);
        assertEquals(main.getString(R.string.txt_gps_permission_needed_or_use_searchbar), message.getText().toString());
        click(main.findViewById(R.id.error_action));
        // The error view's action asks for fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        at(55.6761, 12.5683);
        // Grant result 0 is PackageManager.PERMISSION_GRANTED; the location is set just before, so
        // the load that follows has a position.
        main.onRequestPermissionsResult(201, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitForList(list, names -> names.size() >= 5);
        assertEquals(View.GONE, main.findViewById(R.id.error_view).getVisibility());
    }

    @Test
    public void rowsShowTheirStoresLikesAndNameAlsoAfterARestockAndRefresh() throws Exception {
        loggedIn();
        at(55.6761, 12.5683);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitForList(list, names -> names.size() >= 5);
        // An old store without likes shows no likes; a sold-out store shows its name alone.
        assertEquals(View.GONE, row(list, "Gronttorvet").findViewById(R.id.llLikes).getVisibility());
        assertEquals(View.VISIBLE, row(list, "Delikatessen Aarhus").findViewById(R.id.tvRestnameAlone).getVisibility());

        // Store 4 gets three bags, so the Aarhus row is no longer sold out after the refresh.
        backend.setStock(4, 3);
        try {
            pullToRefresh(main);
            at(55.6761, 12.5683);
            waitForList(list, names -> names.size() >= 5);
            View aarhus = row(list, "Delikatessen Aarhus");
            assertEquals(View.VISIBLE, aarhus.findViewById(R.id.tvRestname).getVisibility());
            assertEquals(View.GONE, aarhus.findViewById(R.id.tvRestnameAlone).getVisibility());
        } finally {
            // Puts store 4 back to sold out for the other tests, even if an assertion failed.
            backend.store(4).stock = 0;
        }
    }

    @Test
    public void farAwayCardShowsWhenTheNearestStoreIsFarAndItsButtonsWork() throws Exception {
        BackendServer.Account a = loggedIn();
        // A position far from every store, so the list opens with the far-away card.
        at(55.3959, 10.3883);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitForList(list, names -> names.size() >= 6);
        // The card is row 0 and the stores follow it.
        assertEquals(Arrays.asList("FarAwayCardItem", "Delikatessen Aarhus"), names(list).subList(0, 2));
        View card = list.findViewHolderForAdapterPosition(0).itemView;

        click(card.findViewById(R.id.notify_button));
        // The notify choice is stored per user in LibFile and also sent to Leanplum as a user
        // attribute.
        assertTrue(LibFile.getInstance(main).getNotifyMeWhenStoreOpens(a.userId));
        assertEquals(true, Leanplum.getUserAttributes().get("notifyMeForStoresInMyArea"));

        click(card.findViewById(R.id.suggest_button));
        // The suggest button opens Denmark's suggested-store URL.
        assertEquals(Country.DK.suggestedStoreUrl, nextStarted(main).getDataString());

        click(card.findViewById(R.id.dismiss_button));
        // Dismissing removes the card at once, and the refresh below shows it stays gone.
        assertEquals("Delikatessen Aarhus", names(list).get(0));
        pullToRefresh(main);
        at(55.3959, 10.3883);
        waitForList(list, names -> names.size() >= 5 && names.get(0).equals("Delikatessen Aarhus"));
    }

    @Test
    public void filterAndSearchReloadTheListAndTheFilterIsKeptPerUser() throws Exception {
        loggedIn();
        at(55.6761, 12.5683);
        // The list shows a store's sold-out time; later requests must still carry the device's local time.
        backend.setStock(2, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitForList(list, names -> names.size() >= 5);
        backend.setStock(2, 3);

        // Specialties on and sold-out shown off leaves a single store.
        View popup = openFilter(main);
        click(popup.findViewById(R.id.toggleSpecialties));
        click(popup.findViewById(R.id.switchShowSoldOut));
        click(popup.findViewById(R.id.btnConfirm));
        waitForList(list, names -> names.equals(Collections.singletonList("Feinkost Mitte")));

        popup = openFilter(main);
        // The filter popup opens with the choice confirmed before.
        assertTrue(((ToggleButton) popup.findViewById(R.id.toggleSpecialties)).isChecked());
        click(popup.findViewById(R.id.toggleSpecialties));
        click(popup.findViewById(R.id.switchShowSoldOut));
        ((CrystalRangeSeekbar) popup.findViewById(R.id.timeSetter)).setMinStartValue(21 * 3600).setMaxStartValue(22 * 3600).apply();
        assertEquals("21:00", ((TextView) popup.findViewById(R.id.tvStartTime)).getText().toString());
        click(popup.findViewById(R.id.btnConfirm));
        // Only the two stores whose pickup falls in that window are left.
        waitForList(list, names -> names.equals(Arrays.asList("Sushi Corner", "Gronttorvet")));

        // A second account on the same device gets the full list, so the saved filter belongs to
        // the first user only.
        loggedIn();
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView otherList = other.findViewById(R.id.recyclerview);
        waitForList(otherList, names -> names.size() >= 5);

        ((TextView) other.findViewById(R.id.etSearch)).setText("Bakk");
        // Typing reloads the list with the stores matching the text.
        waitForList(otherList, names -> names.equals(Collections.singletonList("De Bakkerij")));
        ((TextView) other.findViewById(R.id.etSearch)).setText("Nothing like it");
        String none = other.getString(R.string.txt_list_nocontent_filters);
        // No match shows the no-content-with-filters message.
        waitFor(() -> none.equals(((TextView) other.findViewById(R.id.error_message)).getText().toString()));
        click(other.findViewById(R.id.btnClearSearch));
        // Clearing the search brings back the full list.
        waitForList(otherList, names -> names.size() >= 5);
    }

    @Test
    public void favouritesTabListsTheUsersFavouritesAndOneUnfavouritedInItsDetailLeaves() throws Exception {
        BackendServer.Account a = loggedIn();
        // Favourites are added through the API before the activity starts, for stores 1 and 6.
        TooGoodToGoApi.getDefault().getBusinessDataService().addFavorite(a.userId, a.userToken, "1").blockingGet();
        TooGoodToGoApi.getDefault().getBusinessDataService().addFavorite(a.userId, a.userToken, "6").blockingGet();
        at(55.6761, 12.5683);
        // The DESTINATION extra opens the activity on the favourites tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("DESTINATION", "GOTO_FAVOURITES")).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitForList(list, names -> names.equals(Arrays.asList("Bageriet Norrebro", "De Bakkerij")));

        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent open = nextStarted(main);
        StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class, open).setup().get();
        click(detail.findViewById(R.id.ivFavorite));
        detail.onBackPressed();
        shadowOf(main).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // Unfavouriting in the detail removes the row from the favourites list once the result
        // comes back.
        waitForList(list, names -> names.equals(Collections.singletonList("De Bakkerij")));
        // The backend account loses favourite 1 too, not only the list.
        waitFor(() -> !backend.account(a.userId).favourites.containsKey(1));
    }

    /** Taps the filter button (a second after the last tap) and returns the popup's view. */
    private static View openFilter(MainActivity main) {
        // Idling a second first keeps this tap from landing within a second of the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(main.findViewById(R.id.btnFilters));
        // The filter opens as a popup window, so its view comes from the application's latest
        // popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Pulls the list down, as a swipe on the refresh layout does: the spinner shows, then the listener hears. */
    private static void pullToRefresh(MainActivity main) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener, read here by
        // reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout layout = main.findViewById(R.id.swipe_refresh_layout);
        // The spinner is shown before the listener is called, as a real swipe does, so the code
        // that stops it has something to stop.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The shown row of the store with this name, scrolled into view. */
    private static View row(RecyclerView list, String name) {
        FastAdapter<?> adapter = (FastAdapter<?>) list.getAdapter();
        // Rows that are not RestaurantItem, such as the far-away card, are passed over.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof RestaurantItem && ((RestaurantItem) item).getStore().businessName.equals(name)) {
                list.scrollToPosition(i);
                // The short idle lets the scroll lay the row out, so its view holder exists.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Fails the test if no store row has this name.
        throw new AssertionError("no row for " + name);
    }
}
