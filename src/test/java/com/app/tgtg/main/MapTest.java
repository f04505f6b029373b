/*
 * Checks the map tab against the backend's seeded stores: which stores get markers, where the
 * camera starts, the info window titles, and the popup for stores sharing one place. map() fetches
 * the GoogleMap from the tab's MapView by running the main looper until its callback has fired.
 * The test then drives it through getMarkers, clickMarker and clickInfoWindow. markerAt finds a
 * store's marker by exact coordinates, so the assertions name stores rather than rely on marker
 * order. The shared-place test moves a backend store for its run and puts it back in finally.
 */
package com.app.tgtg.main;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.activities.user.storedetail.StoreDetailActivity;
import com.app.tgtg.model.Store;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stores map with its markers, info windows and the popup of stores sharing a place. */
@RunWith(RobolectricTestRunner.class)
public class MapTest extends MainBase {

    @Test
    public void mapTabMarksTheStoresAroundTheUserAndAnInfoWindowTapOpensTheStore() throws Exception {
        loggedIn();
        at(55.6761, 12.5683);
        // GOTO_MAP opens the map tab straight away.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("DESTINATION", "GOTO_MAP")).setup().get();
        GoogleMap map = map(main);
        // Markers are added after the stores arrive asynchronously, so the test waits for exactly
        // the three expected around this fix.
        waitFor(() -> map.getMarkers().size() == 3);
        // The camera starts centred on the GPS fix at zoom 13.
        assertEquals(new LatLng(55.6761, 12.5683), map.getCameraPosition().target);
        assertEquals(13f, map.getCameraPosition().zoom, 0f);

        // markerAt throws when no marker sits on store 2, so this line is itself an assertion.
        Marker sushi = markerAt(map, backend.store(2));
        map.clickMarker(sushi);
        assertEquals("Sushi Corner", ((TextView) map.getInfoWindow().findViewById(R.id.tvMapTitle)).getText().toString());
        // Moves the looper's clock a second ahead before the info-window tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        map.clickInfoWindow(sushi);
        Intent detail = nextStarted(main);
        assertEquals(StoreDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the store's created_by value and a from_map flag.
        assertEquals(1002, detail.getIntExtra("created_by", 0));
        assertTrue(detail.getBooleanExtra("from_map", false));

        ((TextView) main.findViewById(R.id.etSearch)).setText("Sushi");
        waitFor(() -> map.getMarkers().size() == 1);
        markerAt(map, backend.store(2));
    }

    @Test
    public void withoutLocationTheMapOpensFirstAndFramesTheUsersCountry() throws Exception {
        loggedIn();
        // No fix is set here, so the main screen opens on the map tab instead of the list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu().findItem(R.id.item_map).isChecked());
        GoogleMap map = map(main);
        waitFor(() -> map.getMarkers().size() >= 4);
        // Stores 1 to 4 must each have a marker, and store 5 must not.
        for (int id = 1; id <= 4; id++) markerAt(map, backend.store(id));
        assertFalse(positions(map).contains(new LatLng(backend.store(5).latitude, backend.store(5).longitude)));
    }

    @Test
    public void storesSharingAPlaceOpenTheMultiStorePopup() throws Exception {
        BackendServer.Shop shared = backend.store(3);
        double latitude = shared.latitude, longitude = shared.longitude;
        // Store 3 is moved onto store 1's coordinates, so one marker stands for two stores.
        shared.latitude = backend.store(1).latitude;
        shared.longitude = backend.store(1).longitude;
        try {
            loggedIn();
            at(55.6761, 12.5683);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("DESTINATION", "GOTO_MAP")).setup().get();
            GoogleMap map = map(main);
            waitFor(() -> map.getMarkers().size() == 3);
            // Both stores now share one position, so a single marker is found for them.
            Marker place = markerAt(map, shared);
            map.clickMarker(place);
            // With two stores at the place, the title is the multi-store text formatted with the
            // count 2.
            assertEquals(String.format(main.getString(R.string.txt_multi_stores_map_view_popup_title), 2),
                    ((TextView) map.getInfoWindow().findViewById(R.id.tvMapTitle)).getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            map.clickInfoWindow(place);

            // Tapping a multi-store info window opens a popup window with a list of those stores,
            // not the detail screen.
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ListView stores = popup.findViewById(R.id.listViewMapInfoWindow);
            assertEquals(2, stores.getAdapter().getCount());
            // The test does not rely on the list's order; it finds Gronttorvet's row by name
            // first.
            int gronttorvet = name(stores, 0).equals("Gronttorvet") ? 0 : 1;
            // The view argument is null, since only the position is needed to pick the row.
            stores.performItemClick(null, gronttorvet, 0);
            assertEquals(1003, nextStarted(main).getIntExtra("created_by", 0));
        } finally {
            // Restores the moved store so later tests see its real coordinates.
            shared.latitude = latitude;
            shared.longitude = longitude;
        }
    }

    private static String name(ListView list, int position) {
        // The popup's adapter holds Store objects.
        return ((Store) list.getAdapter().getItem(position)).businessName;
    }

    /** The map the map tab shows. */
    private static GoogleMap map(MainActivity main) {
        // A one-element array, because the lambda cannot assign a local variable.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) main.findViewById(R.id.mapview)).getMapAsync(m -> map[0] = m);
        // getMapAsync hands the map over through the main looper, so it is idled; without that the
        // method would return null.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static List<LatLng> positions(GoogleMap map) {
        List<LatLng> positions = new ArrayList<>();
        for (Marker marker : map.getMarkers()) positions.add(marker.getPosition());
        return positions;
    }

    /**
     * LatLng equality is exact, so markers must sit on the store's coordinates with no rounding.
     */
    private static Marker markerAt(GoogleMap map, BackendServer.Shop store) {
        LatLng position = new LatLng(store.latitude, store.longitude);
        for (Marker marker : map.getMarkers()) if (marker.getPosition().equals(position)) return marker;
        // The message names the store, so a missing marker is easy to identify in the failure.
        throw new AssertionError("no marker for " + store.name);
    }
}
