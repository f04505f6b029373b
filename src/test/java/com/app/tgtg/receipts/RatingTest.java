/*
 * Exercises the rating dialog on a redeemed receipt's screen. Stars are tapped on the dialog's
 * pager pages, and the scores and a comment reach the backend. Five stars skip the detail pages
 * and offer the app-store listing. Further tests cover a cover image that finishes loading after
 * the dialog is closed, opening the rating from a notification intent, and the local notification
 * scheduled after redeeming. The helpers find the dialog by its initial_review fragment tag and
 * each page by its pager fragment tag.
 */
package com.app.tgtg.receipts;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivitySplash;
import com.app.tgtg.activities.user.ActivityRedeem;
import com.app.tgtg.customview.SimpleRatingBar;
import com.app.tgtg.dialogs.rating.RatingDialogBase;
import com.leanplum.Var;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rating dialog's pages and the local "please rate us" notification. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest extends ReceiptsBase {

    @After
    public void noLocalNotifications() {
        // Keeps the local-notification flag off for the next test, since one test turns it on.
        Var.setValue("scheduleLocalNotifcations", false);
    }

    private static BackendServer.Order redeemed(BackendServer.Account a) {
        BackendServer.Order o = order(a, -30, 0);
        // State "1" makes the order count as redeemed, which is what offers the rate button.
        o.state = "1";
        return o;
    }

    /** Taps the rate button once the store is loaded; returns the rating dialog. */
    private static RatingDialogBase openRating(ActivityRedeem redeem) {
        View rate = redeem.findViewById(R.id.rateButton);
        // The buy-again button appears once the store has loaded, and the rate button is tapped
        // only after that.
        waitFor(() -> redeem.findViewById(R.id.btnBuyAgain).isShown());
        click(rate);
        return shownDialog(redeem);
    }

    private static RatingDialogBase shownDialog(ActivityRedeem redeem) {
        // The dialog fragment is added asynchronously, so the helper polls for it, then idles the
        // looper so its view and pages exist before the caller uses them.
        waitFor(() -> redeem.getSupportFragmentManager().findFragmentByTag("initial_review") != null);
        shadowOf(Looper.getMainLooper()).idle();
        return (RatingDialogBase) redeem.getSupportFragmentManager().findFragmentByTag("initial_review");
    }

    private static View page(RatingDialogBase dialog, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its items android:switcher:<pager id>:<position>, so a page is
        // found only once it has been created.
        return dialog.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpagerContainer + ":" + position).getView();
    }

    /** Taps the given star of the page's rating bar, then the page's next button. */
    private static void rate(View page, int stars, int next) {
        SimpleRatingBar bar = page.findViewById(R.id.ratingbar);
        // Aims at the centre of the chosen star on a five-star bar: 3 stars on a 500-pixel bar
        // gives x = 500 × 2.5 / 5 = 250.
        float x = bar.getWidth() * (stars - 0.5f) / 5;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time act as a tap; y is 1 so the touch lands
        // inside the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1, 0));
        click(page.findViewById(next));
    }

    private static BackendServer.Rating rating(BackendServer.Order o) {
        // Returns the first rating the backend received for this order's stock id, or null if none
        // was sent.
        for (BackendServer.Rating r : backend.ratings) if (r.stockId.equals(o.stockId)) return r;
        return null;
    }

    @Test
    public void ratingPagesSendEachScoreAndTheComment() throws Exception {
        BackendServer.Account a = loggedIn(false);
        BackendServer.Order o = redeemed(a);
        ActivityRedeem redeem = open(o);
        RatingDialogBase dialog = openRating(redeem);
        // Three stars on page 0 lead to page 2, skipping page 1; pages 2 to 4 then score food
        // quality, amount and service, as the final assertion shows.
        rate(page(dialog, 0), 3, R.id.btnGoNext);
        rate(page(dialog, 2), 4, R.id.btnNext);
        rate(page(dialog, 3), 2, R.id.btnNext);
        rate(page(dialog, 4), 5, R.id.btnNext);
        // Tapping the comment field on page 5 moves the dialog to page 7, where the comment is
        // typed and submitted.
        click(page(dialog, 5).findViewById(R.id.etComment));
        ((EditText) page(dialog, 7).findViewById(R.id.etComment)).setText("Bread was a bit dry");
        click(page(dialog, 7).findViewById(R.id.btnSubmit));
        // Sending is asynchronous, so the test polls the backend's order until it is marked rated.
        waitFor(() -> o.rated);

        BackendServer.Rating r = rating(o);
        assertEquals("3 4 2 5 Bread was a bit dry", r.overall + " " + r.foodQuality + " " + r.amountOfFood + " " + r.service + " " + r.other);
        assertTrue(o.rated);
        assertEquals(View.GONE, redeem.findViewById(R.id.rateButton).getVisibility());
    }

    @Test
    public void notNowClosesTheRatingWithoutSending() throws Exception {
        BackendServer.Account a = loggedIn(false);
        BackendServer.Order o = redeemed(a);
        ActivityRedeem redeem = open(o);
        // Tapped on page 0 before any star is set, the same button closes the dialog and nothing
        // is sent.
        click(page(openRating(redeem), 0).findViewById(R.id.btnGoNext));
        assertNull(redeem.getSupportFragmentManager().findFragmentByTag("initial_review"));
        assertEquals(View.VISIBLE, redeem.findViewById(R.id.rateButton).getVisibility());
        assertNull(rating(o));
    }

    @Test
    public void fiveStarsSendAtOnceAndOfferTheStoreListing() throws Exception {
        BackendServer.Account a = loggedIn(false);
        BackendServer.Order o = redeemed(a);
        ActivityRedeem redeem = open(o);
        RatingDialogBase dialog = openRating(redeem);
        // With five stars the rating is sent without the detail pages; the test checks that
        // service is 5.
        rate(page(dialog, 0), 5, R.id.btnGoNext);
        waitFor(() -> o.rated);
        assertEquals(5, rating(o).service);
        click(page(dialog, 6).findViewById(R.id.btnNext));
        // Page 6's next button starts a market: intent for the app's own package and closes the
        // dialog.
        assertEquals("market://details?id=com.app.tgtg", nextStarted(redeem).getDataString());
        assertNull(redeem.getSupportFragmentManager().findFragmentByTag("initial_review"));
    }

    /** Lets the clock, the main looper and the other threads run for about two seconds. */
    private static void settle() throws InterruptedException {
        // Sleeping for real between looper steps lets background threads post their results to the
        // main thread.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * A cover image, new for each call, that the image loader reads from the content resolver once
     * the gate opens, as a slow download arrives.
     */
    private static String slowCover(CountDownLatch gate) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 transparent PNG is enough to decode; its bytes are made once and replayed for
        // each stream the supplier opens.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", png);
        // The nanoTime makes each call's URI distinct, so every call registers a separate cover.
        Uri cover = Uri.parse("content://covers/" + System.nanoTime() + ".png");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(cover,
                () -> new FilterInputStream(new ByteArrayInputStream(png.toByteArray())) {
                    @Override
                    public int read(byte[] b, int off, int len) throws IOException {
                        try {
                            // Every read blocks until the latch is counted down, so the image
                            // cannot finish loading before the test allows it.
                            gate.await();
                        } catch (InterruptedException e) {
                            // An interrupted wait surfaces as a read failure, which the read
                            // signature allows.
                            throw new IOException(e);
                        }
                        return super.read(b, off, len);
                    }
                });
        return cover.toString();
    }

    @Test
    public void ratingOpensForAStoreWithoutACoverAndCanBeLeftBeforeTheCoverLoads() throws Exception {
        BackendServer.Account a = loggedIn(false);
        BackendServer.Order o = redeemed(a);
        String cover = o.shop.cover;
        CountDownLatch first = new CountDownLatch(1);
        CountDownLatch second = new CountDownLatch(1);
        try {
            // With no cover, the dialog must still open and close normally.
            o.shop.cover = null;
            click(page(openRating(open(o)), 0).findViewById(R.id.btnGoNext));

            o.shop.cover = slowCover(first);
            ActivityRedeem redeem = open(o);
            RatingDialogBase dialog = openRating(redeem);
            rate(page(dialog, 0), 3, R.id.btnGoNext);
            // The dialog is closed while the first cover's read is still blocked; opening the gate
            // afterwards and settling checks that the late load does not break anything.
            click(dialog.getView().findViewById(R.id.btnClose));
            first.countDown();
            settle();

            o.shop.cover = slowCover(second);
            redeem = open(o);
            dialog = openRating(redeem);
            rate(page(dialog, 0), 5, R.id.btnGoNext);
            // Here the dialog is finished from page 6 before the second cover arrives, and the
            // assertion below checks that it stays gone after the load.
            click(page(dialog, 6).findViewById(R.id.btnNext));
            second.countDown();
            settle();
            assertNull(redeem.getSupportFragmentManager().findFragmentByTag("initial_review"));
        } finally {
            // countDown on a latch already at zero does nothing, so this only frees reads still
            // blocked if the test stopped early.
            first.countDown();
            second.countDown();
            o.shop.cover = cover;
        }
    }

    @Test
    public void ratingNotificationOpensTheRatingOnce() throws Exception {
        BackendServer.Account a = loggedIn(false);
        BackendServer.Order o = redeemed(a);
        // from_rating_notification makes the screen open the rating dialog by itself, without a
        // tap on the rate button.
        ActivityRedeem redeem = Robolectric.buildActivity(ActivityRedeem.class, new Intent()
                .putExtra("stock_id", o.stockId).putExtra("from_rating_notification", true)).setup().get();
        shownDialog(redeem);
        waitFor(() -> redeem.findViewById(R.id.btnBuyAgain).isShown());
        // Letting everything run after the store loads, then counting initial_review fragments,
        // checks that the dialog is not added a second time.
        settle();
        int shown = 0;
        for (Fragment f : redeem.getSupportFragmentManager().getFragments()) if ("initial_review".equals(f.getTag())) shown++;
        assertEquals(1, shown);
    }

    @Test
    public void redeemSchedulesTheRatingNotificationWhichOpensTheRating() throws Exception {
        // The flag must be on before redeeming, or no rating alarm is scheduled.
        Var.setValue("scheduleLocalNotifcations", true);
        BackendServer.Account a = loggedIn(true);
        BackendServer.Order o = order(a, -10, 20);
        ActivityRedeem redeem = open(o);
        // Swiping the redeem slider and confirming with YES redeems the order, which is what
        // schedules the rating alarm.
        swipe(redeem.findViewById(R.id.skRedeem));
        clickDialogButton(YES);
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm must lie in the future on the elapsed-realtime clock; the test then fires it
        // early instead of waiting.
        assertTrue(alarm.triggerAtTime > SystemClock.elapsedRealtime());
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's tap intent is replayed into the splash, which must route to the
        // redeem screen for the same stock id.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, tap).setup().get();
        ActivityRedeem rating = follow(splash, ActivityRedeem.class);
        assertEquals(o.stockId, rating.getIntent().getStringExtra("stock_id"));
        rate(page(shownDialog(rating), 0), 5, R.id.btnGoNext);
        click(page(shownDialog(rating), 6).findViewById(R.id.btnNext));
        waitFor(() -> o.rated);
        // After the rating is sent, no alarm remains and the notification is gone.
        assertNull(alarms.peekNextScheduledAlarm());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
