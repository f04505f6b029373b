package com.app.tgtg.main;

import android.Manifest;
import android.app.Activity;
import android.graphics.Insets;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.AppTest;
import com.app.tgtg.adapters.RecyclerViewItems.RestaurantItem;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter_extensions.items.ProgressItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** A logged-in user somewhere on the map, for the main screen, list and map tests. */
abstract class MainBase extends AppTest {

    /** Starts with a fresh event bus: screens of earlier tests, never stopped, would otherwise still hear the events. */
    @Before
    public void freshEventBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Logs a new account in through the app's login call and stores the session as LoginService does. */
    static BackendServer.Account loggedIn() throws IOException {
        return logIn(backend.addAccount("eater" + System.nanoTime() + "@example.com", "secret", "Eater", null));
    }

    /** Grants fine location and puts the device's GPS fix at the given place. */
    static void at(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** Gives the window a status bar, as a phone has and Robolectric's window has not (the app's margins come from it). */
    static void statusBar(Activity activity) {
        WindowInsets bar = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 63, 0, 0)).build();
        activity.findViewById(android.R.id.content).dispatchApplyWindowInsets(bar);
    }

    /** The names of the stores the list holds, in list order (other cards as their class name, the loading row left out). */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        FastAdapter<?> adapter = (FastAdapter<?>) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ProgressItem) continue;
            names.add(item instanceof RestaurantItem ? ((RestaurantItem) item).getStore().businessName : item.getClass().getSimpleName());
        }
        return names;
    }

    /** Waits until the list's store names match; a failure tells what the list holds. */
    static void waitForList(RecyclerView list, Predicate<List<String>> expected) {
        try {
            waitFor(() -> expected.test(names(list)));
        } catch (AssertionError e) {
            throw new AssertionError("the list holds " + names(list), e);
        }
    }

    /** Whether a shown view under root has this text. */
    static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
