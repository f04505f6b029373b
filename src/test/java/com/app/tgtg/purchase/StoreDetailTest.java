/*
 * Drives the store detail screen under Robolectric against the in-process backend server. Each
 * test logs in a fresh account and opens a store through the same chain an outside link takes:
 * deep link, then splash, then detail. It then checks what the screen shows and which activities
 * it starts. The Leanplum variable showNewStoreDetail picks the layout, and the @After hook sets
 * it back to false after every test. Tests that need a special pickup window edit the backend's
 * shop record in place and restore its fields in a finally block, because backend is static and
 * later tests read the same records.
 */
package com.app.tgtg.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.app.tgtg.AppTest;
import com.app.tgtg.R;
import com.app.tgtg.activities.ActivitySplash;
import com.app.tgtg.activities.user.ActivityDeepLink;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.activities.user.purchase.checkout.CheckoutActivity;
import com.app.tgtg.activities.user.storedetail.StoreDetailActivity;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.UserDataManager;
import com.leanplum.Var;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store detail (old and new view) and the favourite heart. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailTest extends AppTest {

    /** Stores a backend user the way the app's profile refresh does, and returns it. */
    static BackendServer.Account logIn() {
        // The nanoTime suffix gives each call its own email, so several logins in one run never
        // reuse an account.
        BackendServer.Account a = backend.addAccount("buyer" + System.nanoTime() + "@mail.example", "secret", "Buyer", null);
        // Fetches the profile through the app's own API client and blocks on the result, so the
        // user data is stored before any activity that reads it is built.
        UserDataManager.getInstance().updateUserData(
                TooGoodToGoApi.getDefault().getUserDataService().getUserProfile(a.userId, a.userToken).blockingGet());
        return a;
    }

    /** Opens the store detail as a link from outside does: deep link, splash, store. */
    static StoreDetailActivity openFromDeepLink(int createdBy) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("toogoodtogoapp://stores/details/" + createdBy));
        ActivityDeepLink deepLink = Robolectric.buildActivity(ActivityDeepLink.class, link).setup().get();
        // The link must lead first to the splash and then from the splash to the store detail; if
        // either hop starts something else, the call fails.
        ActivitySplash splash = follow(deepLink, ActivitySplash.class);
        StoreDetailActivity detail = follow(splash, StoreDetailActivity.class);
        TextView name = detail.findViewById(R.id.tvStoreName);
        // Waiting until the store name is non-empty lets callers assert on a loaded screen rather
        // than the empty layout.
        waitFor(() -> name.getText().length() > 0);
        return detail;
    }

    /**
     * Runs after every test, so a test that sets showNewStoreDetail to true cannot leak the new
     * view into the tests after it.
     */
    @After
    public void oldView() {
        Var.setValue("showNewStoreDetail", false);
    }

    @Test
    public void deepLinkShowsTheStoreAndBuyOpensCheckout() {
        logIn();
        StoreDetailActivity detail = openFromDeepLink(1003);
        assertEquals("Gronttorvet", text(detail, R.id.tvStoreName));
        assertEquals("5+ left", text(detail, R.id.tvStockText));
        assertEquals("DKK25.00", text(detail, R.id.tvNewPrice));
        assertEquals("DKK75.00", text(detail, R.id.tvOldPrice));
        assertEquals("Fruit and vegetables that are a little too ripe to sell.", text(detail, R.id.tvDescription));
        // Pickup times follow the real clock, so only the HH:mm - HH:mm shape is checked, not the
        // values.
        assertTrue(text(detail, R.id.tvPickupTime).matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d"));

        click(detail.findViewById(R.id.tvAddress));
        Intent map = shadowOf(detail).getNextStartedActivity();
        // The address opens a geo: intent with the store's coordinates and the URL-encoded address
        // as the query, with each space as %20 and each comma as %2C.
        assertEquals("geo:55.695,12.548?q=Jagtvej%20120%2C%202200%20Copenhagen%20N%2C%20Denmark", map.getDataString());
        click(detail.findViewById(R.id.tvHomepage));
        assertEquals("https://gronttorvet.example", shadowOf(detail).getNextStartedActivity().getDataString());
        click(detail.findViewById(R.id.openAllergensInfo));
        // The allergens info opens as a popup window, not an activity, so it is read from the
        // application's latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(detail.getString(R.string.txt_food_info_title), ((TextView) popup.findViewById(R.id.tvTitle)).getText().toString());

        click(detail.findViewById(R.id.btnBuy));
        CheckoutActivity checkout = follow(detail, CheckoutActivity.class);
        assertEquals("Gronttorvet", ((TextView) checkout.findViewById(R.id.tvRestTitle)).getText().toString());
    }

    @Test
    public void leanplumVariablePicksTheNewView() {
        // Set before the link is followed so the detail activity already sees true when it picks
        // its layout.
        Var.setValue("showNewStoreDetail", true);
        logIn();
        StoreDetailActivity detail = openFromDeepLink(1002);
        assertNotNull(detail.findViewById(R.id.tvAllergiesInfo));
        // The new layout has an allergies text view but no favourite heart, which is how the test
        // tells the two views apart.
        assertNull(detail.findViewById(R.id.ivFavorite));
        assertEquals("3 left", text(detail, R.id.tvStockText));
        // The Tomorrow: prefix is optional because whether today's window for store 2 is already
        // over depends on when the test runs.
        assertTrue(text(detail, R.id.tvPickupTime).matches("(Tomorrow: )?\\d\\d:\\d\\d - \\d\\d:\\d\\d"));
        assertEquals(View.GONE, detail.findViewById(R.id.tvHomepage).getVisibility());
    }

    @Test
    public void soldOutAndClosedStoresSaySo() {
        logIn();
        StoreDetailActivity detail = openFromDeepLink(1004);
        // Store 1004 has no stock, so the buy button is disabled and the new price is hidden.
        assertEquals("Nothing to save today", text(detail, R.id.tvStockText));
        assertFalse(detail.findViewById(R.id.btnBuy).isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.tvNewPrice).getVisibility());

        // A window from midnight to midnight on the device's clock reads as closed.
        BackendServer.Shop shop = backend.store(3);
        // Store 3 is the shop behind link 1003; its zone and window are saved so the finally block
        // can put them back.
        String zone = shop.timeZone;
        LocalTime start = shop.pickupStart, end = shop.pickupEnd;
        // Using the default zone keeps the shop's midnight aligned with the clock the app reads,
        // so start equal to end is judged on the same day.
        shop.timeZone = TimeZone.getDefault().getID();
        shop.pickupStart = shop.pickupEnd = LocalTime.MIDNIGHT;
        try {
            assertEquals("Closed", text(openFromDeepLink(1003), R.id.tvPickupTime));
        } finally {
            shop.timeZone = zone;
            shop.pickupStart = start;
            shop.pickupEnd = end;
        }
    }

    @Test
    public void linkToAStoreThatIsGoneOpensTheMainScreen() {
        logIn();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("toogoodtogoapp://stores/details/9999"));
        ActivityDeepLink deepLink = Robolectric.buildActivity(ActivityDeepLink.class, link).setup().get();
        StoreDetailActivity detail = follow(follow(deepLink, ActivitySplash.class), StoreDetailActivity.class);
        // Id 9999 has no store in the backend, so the detail screen hands off to MainActivity and
        // shows the could-not-load toast.
        assertEquals(MainActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        assertEquals(detail.getString(R.string.txt_could_not_load_store), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickupTomorrowAsksOnceBeforeCheckout() {
        logIn();
        BackendServer.Shop shop = backend.store(2);
        // Truncating to whole minutes and ending the window one minute ago puts today's pickup in
        // the past: at 14:30:45 the window becomes 14:28 - 14:29, so the app offers tomorrow's
        // slot.
        LocalTime now = LocalTime.now(ZoneId.of(shop.timeZone)).truncatedTo(ChronoUnit.MINUTES);
        LocalTime start = shop.pickupStart, end = shop.pickupEnd;
        shop.pickupStart = now.minusMinutes(2);
        shop.pickupEnd = now.minusMinutes(1);
        try {
            StoreDetailActivity detail = openFromDeepLink(1002);
            assertTrue(text(detail, R.id.tvPickupTime).startsWith("Tomorrow: "));
            click(detail.findViewById(R.id.btnBuy));
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(detail.getString(R.string.txt_buy_for_tomorrow_prompt), shadowOf(prompt).getMessage().toString());
            // Only after the positive button does the first buy go on to checkout.
            click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
            follow(detail, CheckoutActivity.class);

            // The second detail screen reaches checkout without any prompt being answered, which
            // shows the first answer is kept.
            StoreDetailActivity again = openFromDeepLink(1002);
            click(again.findViewById(R.id.btnBuy));
            follow(again, CheckoutActivity.class);
        } finally {
            shop.pickupStart = start;
            shop.pickupEnd = end;
        }
    }

    @Test
    public void heartAddsAndRemovesTheFavouriteAndTellsTheList() {
        BackendServer.Account user = logIn();
        StoreDetailActivity detail = openFromDeepLink(1001);
        // Read before the tap so the counter can be checked against likes + 1; 12 likes should
        // then show as 13.
        int likes = backend.store(1).likes;
        click(detail.findViewById(R.id.ivFavorite));

        // The favourite reaches the backend asynchronously, so the test polls the account's
        // favourites until store 1 appears.
        waitFor(() -> user.favourites.containsKey(1));
        assertEquals(String.valueOf(likes + 1), text(detail, R.id.tvFavoritesCounter));
        // The OK result carries favorite_changed, created_by and favorite, so the screen that
        // opened the detail can update its list.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        Intent result = shadowOf(detail).getResultIntent();
        assertTrue(result.getBooleanExtra("favorite_changed", false));
        assertEquals(1001, result.getIntExtra("created_by", 0));
        assertTrue(result.getBooleanExtra("favorite", false));

        click(detail.findViewById(R.id.ivFavorite));
        waitFor(() -> !user.favourites.containsKey(1));
        // Removing the favourite brings the store's like count back to its value before the first
        // tap.
        assertEquals(likes, backend.store(1).likes);
        assertFalse(shadowOf(detail).getResultIntent().getBooleanExtra("favorite", true));
    }
}
