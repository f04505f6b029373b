/*
 * Drives the receipt screen through the UI against an in-process backend: each test logs in a
 * fresh account, creates an order with a pickup window relative to now, and opens the receipt from
 * the receipts list or by its stock id. Robolectric's main looper clock is advanced to run the
 * countdown, and order fields are read from or written to the backend's order object to check or
 * force what the server holds. Some tests point the shared API client at an unreachable address to
 * simulate being offline, so the base URL must be restored before the next test runs.
 */
package com.app.tgtg.receipts;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.activities.user.ActivityRedeem;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.activities.user.storedetail.StoreDetailActivity;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.util.DatabaseHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One receipt: countdown and redeem (also offline), cancel, info, map and buy again. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest extends ReceiptsBase {

    /**
     * The offline tests repoint the client returned by getDefault; resetting it after every test,
     * even one that failed midway, keeps later tests talking to the backend.
     */
    @After
    public void backOnline() {
        TooGoodToGoApi.getDefault().setBaseUrl(backend.url());
    }

    @Test
    public void receiptCountsDownToPickupThenSwipeRedeemsIt() throws Exception {
        BackendServer.Account a = loggedIn(false);
        // The pickup starts two minutes from now, so the countdown reads 00:01:xx and the slider
        // stays disabled until the looper clock passes that start.
        BackendServer.Order o = order(a, 2, 30);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("DESTINATION", "GOTO_RECEIPTS")).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // The order is expected as the second of two rows, so the click below targets index 1.
        waitFor(() -> list.isShown() && list.getChildCount() == 2);
        click(list.getChildAt(1));
        ActivityRedeem redeem = follow(main, ActivityRedeem.class);

        TextView counter = redeem.findViewById(R.id.tvSliderCounter);
        SeekBar slider = redeem.findViewById(R.id.skRedeem);
        waitFor(() -> counter.getText().toString().startsWith("00:01:"));
        assertTrue(!slider.isEnabled());
        // Advancing the paused main looper by two minutes runs the scheduled countdown ticks and
        // crosses the pickup start, which is what enables the slider.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(slider.isEnabled());

        swipe(slider);
        clickDialogButton(YES);
        waitFor(() -> redeem.findViewById(R.id.tvThankYou).isShown());
        // The order object belongs to the backend, so its state shows what the server recorded;
        // "1" is the state this test expects after a redeem.
        assertEquals("1", o.state);
    }

    @Test
    public void leavingTheReceiptStopsItsCountdown() throws Exception {
        BackendServer.Account a = loggedIn(false);
        BackendServer.Order o = order(a, 2, 30);
        ActivityController<ActivityRedeem> screen = Robolectric.buildActivity(ActivityRedeem.class,
                new Intent().putExtra("stock_id", o.stockId)).setup();
        TextView counter = screen.get().findViewById(R.id.tvSliderCounter);
        waitFor(() -> counter.getText().toString().startsWith("00:01:"));
        // Pausing, stopping and destroying the screen should cancel the countdown; if a tick were
        // still scheduled, idling five seconds below would change the text.
        screen.pause().stop().destroy();
        String shown = counter.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown, counter.getText().toString());
    }

    @Test
    public void offlineRedeemIsKeptAndSentLaterByTheDelayedJob() throws Exception {
        BackendServer.Account a = loggedIn(false);
        // The pickup window opened ten minutes ago, so the slider is usable at once and no clock
        // advance is needed.
        BackendServer.Order o = order(a, -10, 20);
        ActivityRedeem redeem = open(o);
        // Points the API at a local port the test expects to refuse connections, so the redeem
        // request fails as if offline.
        TooGoodToGoApi.getDefault().setBaseUrl("http://127.0.0.1:1/");
        swipe(redeem.findViewById(R.id.skRedeem));
        clickDialogButton(YES);
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // The failed redeem is kept in the local database under "redeemed" while the backend still
        // holds state "0".
        waitFor(() -> db.getReceipts("redeemed").size() == 1);
        assertEquals("0", o.state);

        // Once the backend is reachable again, the delayed job is expected to send the kept
        // redeem, remove the local row and set the order to "1".
        TooGoodToGoApi.getDefault().setBaseUrl(backend.url());
        waitFor(() -> db.getReceipts("redeemed").isEmpty());
        assertEquals("1", o.state);
    }

    @Test
    public void reservationIsCancelledWithTheChosenReason() throws Exception {
        BackendServer.Account a = loggedIn(false);
        // A pickup an hour away is before the cancel deadline, so the cancel button is shown.
        BackendServer.Order o = order(a, 60, 90);
        ActivityRedeem redeem = open(o);
        click(redeem.findViewById(R.id.btnCancelPurchaseButton));
        ListView reasons = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicking the third reason (position 2) is expected to reach the backend as cancel reason
        // 3.
        reasons.performItemClick(reasons.getChildAt(2), 2, 2);
        clickDialogButton(YES);
        Intent main = nextStarted(redeem);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("CANCELLED", false));
        assertEquals("3", o.state);
        assertEquals(3, o.cancelReason);
    }

    @Test
    public void cancelRefusedByTheBackendShowsItsMessage() throws Exception {
        BackendServer.Account a = loggedIn(false);
        BackendServer.Order o = order(a, 60, 90);
        ActivityRedeem redeem = open(o);
        // Moving the start into the past only on the backend, after the screen has loaded, leaves
        // the cancel button visible while the server refuses the cancel.
        o.start = System.currentTimeMillis() - MINUTE;
        click(redeem.findViewById(R.id.btnCancelPurchaseButton));
        clickDialogButton(YES);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("can no longer be cancelled"));
        assertEquals("0", o.state);
    }

    @Test
    public void afterTheCancelDeadlineTheCancelButtonIsGone() throws Exception {
        BackendServer.Account a = loggedIn(false);
        // A pickup that started ten minutes ago is past the cancel deadline, so the button is
        // hidden when the screen opens.
        ActivityRedeem redeem = open(order(a, -10, 20));
        assertEquals(View.GONE, redeem.findViewById(R.id.btnCancelPurchaseButton).getVisibility());
    }

    @Test
    public void infoPopupMapAndBuyAgain() throws Exception {
        BackendServer.Account a = loggedIn(false);
        ActivityRedeem waiting = open(order(a, 60, 90));
        click(waiting.findViewById(R.id.btnMap));
        assertTrue(nextStarted(waiting).getData().toString().startsWith("geo:55.6867,12.556?q=Norrebrogade%2052"));

        // A window that ended now, marked state "1" before the screen opens, loads as an already
        // redeemed receipt, which shows the buy-again button.
        BackendServer.Order used = order(a, -30, 0);
        used.state = "1";
        ActivityRedeem redeem = open(used);
        View buyAgain = redeem.findViewById(R.id.btnBuyAgain);
        waitFor(buyAgain::isShown);
        click(redeem.findViewById(R.id.btnInfo));
        PopupWindow info = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(texts(info.getContentView()).contains("Source: 2.5 kg CO2e per meal saved"));
        // The info button inside the popup closes the popup itself.
        click(info.getContentView().findViewById(R.id.btnInfo));
        assertTrue(!info.isShowing());
        click(buyAgain);
        Intent store = nextStarted(redeem);
        assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(1001, store.getIntExtra("created_by", 0));
    }
}
