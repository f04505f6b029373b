package com.app.tgtg.receipts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.tgtg.AppTest;
import com.app.tgtg.R;
import com.app.tgtg.activities.user.ActivityRedeem;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import backend.BackendServer;

/** A logged-in user with orders from the backend, for the purchases, receipt and rating tests. */
abstract class ReceiptsBase extends AppTest {

    static final long MINUTE = 60_000L;

    /** Logs a new account in through the app's login call and stores the session as LoginService does. */
    static BackendServer.Account loggedIn(boolean push) throws IOException {
        BackendServer.Account a = backend.addAccount("eater" + System.nanoTime() + "@example.com", "secret", "Eater", null);
        a.push = push;
        return logIn(a);
    }

    /** An order of 2 meals from store 1 whose pickup starts and ends these many minutes from now. */
    static BackendServer.Order order(BackendServer.Account a, long startMinutes, long endMinutes) {
        long now = System.currentTimeMillis();
        return backend.addOrder(a.userId, 1, 2, now + startMinutes * MINUTE, now + endMinutes * MINUTE);
    }

    /** Opens the receipt as a notification or deep link does: by its stock id. */
    static ActivityRedeem open(BackendServer.Order o) {
        ActivityRedeem redeem = Robolectric.buildActivity(ActivityRedeem.class,
                new Intent().putExtra("stock_id", o.stockId)).setup().get();
        TextView name = redeem.findViewById(R.id.tvRestaurantName);
        waitFor(() -> name.getText().length() > 0);
        return redeem;
    }

    /** Drags the slider's thumb from its start to its end and lets go. */
    static void swipe(SeekBar bar) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, bar.getWidth(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, bar.getWidth(), y, 0));
    }

    /** Clicks a button of the dialog shown last. */
    static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which));
    }

    static final int YES = DialogInterface.BUTTON_POSITIVE;
}
