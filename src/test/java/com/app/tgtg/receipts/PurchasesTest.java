/*
 * Checks the purchases tab of MainActivity against the backend. Receipts loaded from the server
 * are listed, written to the local receipts database and given alarms. When the server cannot be
 * reached, the stored copies are shown instead. MainActivity is opened with a DESTINATION extra
 * that selects either the tab or the newest receipt. Tests that point the API client at a dead or
 * silent port rely on the @After hook to restore the backend URL.
 */
package com.app.tgtg.receipts;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.activities.user.ActivityRedeem;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.Receipt;
import com.app.tgtg.util.DatabaseHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The purchases tab, its local database and the expiry and cancel-deadline alarms. */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest extends ReceiptsBase {

    @After
    public void backOnline() {
        // Without this reset, a later test would still send its requests to port 1 or to a closed
        // socket and fail.
        TooGoodToGoApi.getDefault().setBaseUrl(backend.url());
    }

    private static MainActivity openMain(String destination) {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("DESTINATION", destination)).setup().get();
    }

    private RecyclerView openPurchasesTab() {
        MainActivity main = openMain("GOTO_RECEIPTS");
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // Waits until the list is on screen and has at least one row, so the receipts have loaded
        // before callers read the rows.
        waitFor(() -> list.isShown() && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static List<Receipt> stored() {
        // Reads back the receipts the app wrote to its local database, through a new handler on
        // each call.
        return new DatabaseHandler(RuntimeEnvironment.getApplication()).getReceipts("reciept");
    }

    @Test
    public void purchasesTabListsTheReceiptsKeepsThemAndSetsTheirAlarms() throws Exception {
        BackendServer.Account a = loggedIn(false);
        BackendServer.Order o = order(a, 60, 90);
        RecyclerView list = openPurchasesTab();
        assertTrue(texts(list).contains("Bageriet Norrebro"));
        assertEquals(o.stockId, stored().get(0).stockId);

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(AlarmManager.class)).getScheduledAlarms();
        // One receipt gives two alarms; instead of waiting for their times, the loop below fires
        // each one.
        assertEquals(2, alarms.size());
        // Sending each PendingIntent and idling the main looper runs the receivers at once, so the
        // stored receipt ends up used and no longer cancellable.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", stored().get(0).isUsed);
        assertEquals("0", stored().get(0).canCancel);
    }

    @Test
    public void withoutTheBackendTheTabShowsTheStoredReceipts() throws Exception {
        BackendServer.Account a = loggedIn(false);
        order(a, 60, 90);
        openPurchasesTab();
        // Port 1 on loopback normally refuses connections, so this load fails and the tab must
        // fall back to what the first load stored.
        TooGoodToGoApi.getDefault().setBaseUrl("http://127.0.0.1:1/");
        assertTrue(texts(openPurchasesTab()).contains("Bageriet Norrebro"));
    }

    @Test
    public void aLoadThatFailsAfterTheTabIsGoneIsNotRetried() throws Exception {
        loggedIn(false);
        ActivityController<MainActivity> main;
        // The socket accepts connections but never answers, so the receipts request hangs while
        // the activity is torn down. Closing the socket at the end of the block then makes that
        // request fail after the tab is gone.
        try (ServerSocket silent = new ServerSocket(0)) {
            TooGoodToGoApi.getDefault().setBaseUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
            main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("DESTINATION", "GOTO_RECEIPTS")).setup();
            main.pause().stop().destroy();
        }
        // Gives the main looper about three seconds (30 × 100 ms), with short real sleeps so
        // network threads can post their failure back.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Duration.ZERO means nothing is left on the main looper, so no retry was queued for the
        // destroyed tab.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void lastReceiptDestinationOpensTheNewestReceipt() throws Exception {
        BackendServer.Account a = loggedIn(false);
        order(a, 60, 90);
        // Created second, so it is the newest order and GOTO_RECEIPT_LAST should open its receipt.
        BackendServer.Order newest = order(a, 120, 150);
        MainActivity main = openMain("GOTO_RECEIPT_LAST");
        Intent redeem = nextStarted(main);
        assertEquals(ActivityRedeem.class.getName(), redeem.getComponent().getClassName());
        assertEquals(newest.stockId, ((Receipt) redeem.getParcelableExtra("receipt")).stockId);
    }
}
