package com.app.tgtg;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.LocationManager;
import com.app.tgtg.model.SystemDataManager;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.LibFile;
import com.squareup.picasso.PicassoProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the backend replacement on a free localhost port for each test class and points the app
 * at it, as the README's start does.
 */
public abstract class AppTest {

    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Installs the manifest's content provider (Picasso's context), as Android does at start and Robolectric does not. */
    @Before
    public void installProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.app.tgtg.com.squareup.picasso");
    }

    /** Drops the app's singletons that keep this test's Application and its preferences, as a new process would. */
    @After
    public void dropAppSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{LibFile.class, SystemDataManager.class, LocationManager.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Lets the main looper and the network threads run until the activity starts another screen. */
    protected static Intent nextStarted(Activity activity) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            sleep();
        }
        return null;
    }

    /** Opens the screen that the activity started next, which must be of the given class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = nextStarted(from);
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Lets the clock, the main looper and the other threads run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
        }
        assertTrue("the screen did not get there", condition.getAsBoolean());
    }

    /** Clicks the view and runs what the click posts, as a tap on a device would. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits out the one-second guard of the app's filtered click listeners, then clicks. */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(view);
    }

    /** Taps a button once it has faded in, as a user would. */
    protected static void tap(Activity screen, int button) {
        View view = screen.findViewById(button);
        waitFor(() -> view.getAlpha() == 1f);
        click(view);
    }

    /** Logs the account in through the app's login call and stores the session as LoginService does. */
    protected static BackendServer.Account logIn(BackendServer.Account a) throws IOException {
        UserDataManager.getInstance().updateUserData(TooGoodToGoApi.getDefault().getUserDataService()
                .login(a.email, a.password, "device", "install", "2", "").execute().body());
        return a;
    }

    /** The text of the activity's text view with this id. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of the visible text views under the view. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) sb.append(((TextView) view).getText()).append('\n');
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
