/*
 * Robolectric tests of CheckoutActivity, opened for a store reached by deep link with
 * StoreDetailTest's helpers. The Adyen, PayPal and ePay screens in the test classpath each have
 * setNextResultPaid, which decides whether their next result is paid. openForResult builds the
 * screen the checkout started for a result, and giveBack returns that screen's result to the
 * checkout, so the two are called as a pair. The backend's orders and stock show what each step
 * did. Tests that change a store's stock, open flag or country put it back in a finally block.
 */
package com.app.tgtg.purchase;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.adyen.checkout.ui.CheckoutController;
import com.adyen.checkout.ui.PaymentMethodDetailsActivity;
import com.app.tgtg.AppTest;
import com.app.tgtg.R;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.activities.user.purchase.checkout.CheckoutActivity;
import com.app.tgtg.activities.user.purchase.payment.EpayPaymentActivity;
import com.app.tgtg.activities.user.storedetail.StoreDetailActivity;
import com.app.tgtg.customview.TextSlider;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.util.LibFile;
import com.paypal.android.sdk.payments.PaymentActivity;

import eu.epay.library.EpayWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout, paying with Adyen, PayPal and ePay, the option sheet and the error screen. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends AppTest {

    /** Logs in, opens the store from a deep link and buys: the checkout once its basket has answered. */
    private static CheckoutActivity checkout(int createdBy) {
        // Logs in first; openCheckout alone is for tests that must change the account before the
        // store opens.
        StoreDetailTest.logIn();
        return openCheckout(createdBy);
    }

    private static CheckoutActivity openCheckout(int createdBy) {
        StoreDetailActivity detail = StoreDetailTest.openFromDeepLink(createdBy);
        // Turns off the day-offset dialog for this user so Buy goes straight to checkout.
        LibFile.getInstance(detail).setShowDayOffsetDialog(UserDataManager.getInstance().getUserData().getUserId(), false);
        click(detail.findViewById(R.id.btnBuy));
        CheckoutActivity checkout = follow(detail, CheckoutActivity.class);
        // Returns once Buy shows or once the error dialog is present, so tests of stores that
        // can't be bought also get the activity.
        waitFor(() -> checkout.findViewById(R.id.btnBuy).getVisibility() == View.VISIBLE || errorView(checkout) != null);
        return checkout;
    }

    private static DialogFragment errorView(CheckoutActivity checkout) {
        // The error screen is a DialogFragment added with the tag error_view.
        return (DialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("error_view");
    }

    /** Opens the screen the activity started for a result, which must be of the given class. */
    private static <T extends Activity> T openForResult(Activity from, Class<T> expected) {
        // An array so the lambda below can keep the entry it found between polls.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The latest start comes first; screens started without a result (request code -1) are passed over.
        waitFor(() -> {
            // Keeps the entry only while its request code is 0 or more; otherwise it takes the
            // next one.
            if (started[0] == null || started[0].requestCode < 0) started[0] = shadowOf(from).getNextStartedActivityForResult();
            return started[0] != null && started[0].requestCode >= 0;
        });
        assertEquals(expected.getName(), started[0].intent.getComponent().getClassName());
        while (shadowOf(from).getNextStartedActivity() != null) {
            // drops the plain starts so far (this one included), so nextStarted sees later ones only
        }
        return Robolectric.buildActivity(expected, started[0].intent).setup().get();
    }

    /** Hands the finished screen's result back to the activity that started it. */
    private static void giveBack(Activity from, Activity finished) {
        // The screen must have finished, so its result is final before it is handed back.
        assertTrue(finished.isFinishing());
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The logged-in user's orders. */
    private static List<BackendServer.Order> orders() {
        List<BackendServer.Order> mine = new ArrayList<>();
        // The backend keeps every user's orders, so only those with the logged-in user's id are
        // kept.
        for (BackendServer.Order o : backend.orders) if (o.userId.equals(UserDataManager.getInstance().getUserData().getUserId())) mine.add(o);
        return mine;
    }

    private static BackendServer.Order lastOrder() {
        // The newest order, as the backend appends them.
        return orders().get(orders().size() - 1);
    }

    /** The post-purchase flow started from the activity, for the given order. */
    private static void assertPostPurchaseFor(Activity from, BackendServer.Order order) {
        Intent next = nextStarted(from);
        assertNotNull(next);
        // The flow's RECEIPT_ID extra is the order's stockId.
        assertEquals(order.stockId, next.getStringExtra("RECEIPT_ID"));
    }

    @Test
    public void checkoutSetsQuantityWithinStockAndBackCancelsTheBasket() {
        CheckoutActivity checkout = checkout(1001);
        assertEquals("Bageriet Norrebro", text(checkout, R.id.tvRestTitle));
        assertEquals("Norrebrogade 52 2200 Copenhagen N", text(checkout, R.id.tvRestAddress));
        assertEquals("VAT no. 31245678", text(checkout, R.id.tvCvr));
        assertTrue(text(checkout, R.id.tvSchedule).matches("(Tomorrow: )?\\d\\d:\\d\\d - \\d\\d:\\d\\d"));
        assertTrue(text(checkout, R.id.tvTerms).length() > 0);
        assertEquals("1", text(checkout, R.id.tvSelectedQuantity));
        // One bag costs 35 DKK and was 105 DKK before.
        assertEquals("DKK35.00", text(checkout, R.id.tvShowTotalPrice));
        assertEquals("DKK105.00", text(checkout, R.id.tvOldPrice));

        View plus = checkout.findViewById(R.id.ivIncreaseQuantity), minus = checkout.findViewById(R.id.ivDecreaseQuantity);
        for (int i = 0; i < 4; i++) click(plus);
        assertEquals("5", text(checkout, R.id.tvSelectedQuantity));
        // Five bags: 5 * 35 = 175, and plus stops responding at five, the most this test allows.
        assertEquals("DKK175.00", text(checkout, R.id.tvShowTotalPrice));
        assertFalse(plus.isClickable());
        click(minus);
        assertEquals("4", text(checkout, R.id.tvSelectedQuantity));
        // Four bags at the old price: 4 * 105 = 420.
        assertEquals("DKK420.00", text(checkout, R.id.tvOldPrice));
        assertTrue(plus.isClickable());

        // ePay's screen reserves the bags; it answers unpaid, and back from checkout gives them back.
        click(checkout.findViewById(R.id.btnBuy));
        EpayPaymentActivity epay = openForResult(checkout, EpayPaymentActivity.class);
        // Four bags reserved out of five leaves 5 - 4 = 1 in the store.
        waitFor(() -> backend.store(1).stock == 1);
        epay.onBackPressed();
        giveBack(checkout, epay);
        checkout.onBackPressed();
        // Back from checkout cancels the basket, and the store has its five bags again with no
        // order.
        waitFor(() -> backend.store(1).stock == 5);
        assertTrue(checkout.isFinishing());
        assertTrue(orders().isEmpty());
    }

    @Test
    public void adyenUnpaidStaysOnCheckoutAndPaidOpensThePostPurchaseFlow() {
        // Store 5 starts with four bags, so the two bought later leave 4 - 2 = 2.
        backend.setStock(5, 4);
        CheckoutActivity checkout = checkout(1005);
        click(checkout.findViewById(R.id.btnBuy));
        // The Adyen screen answers unpaid by default; the checkout stays open and Buy works again.
        giveBack(checkout, openForResult(checkout, PaymentMethodDetailsActivity.class));
        assertFalse(checkout.isFinishing());
        assertTrue(checkout.findViewById(R.id.btnBuy).isEnabled());
        assertTrue(orders().isEmpty());

        click(checkout.findViewById(R.id.ivIncreaseQuantity));
        // Only the next result is paid, so the first buy above stayed unpaid.
        CheckoutController.setNextResultPaid(true);
        click(checkout.findViewById(R.id.btnBuy));
        giveBack(checkout, openForResult(checkout, PaymentMethodDetailsActivity.class));
        waitFor(() -> !orders().isEmpty());
        assertEquals(2, lastOrder().count);
        assertEquals(4 - 2, backend.store(5).stock);
        assertPostPurchaseFor(checkout, lastOrder());
    }

    @Test
    public void optionSheetChoiceDecidesTheProviderAndPayPalPays() {
        // Store 7 is opened for this test only; other tests expect it closed.
        backend.store(7).open = true;
        try {
            CheckoutActivity checkout = checkout(1007);
            click(checkout.findViewById(R.id.btnBuy));
            // The option sheet's choice decides which provider's screen opens.
            pick(checkout, "ADYEN", "Credit card");
            giveBack(checkout, openForResult(checkout, PaymentMethodDetailsActivity.class));
            click(checkout.findViewById(R.id.btnBuy));
            pick(checkout, "PAYPAL", "PayPal");
            giveBack(checkout, openForResult(checkout, PaymentActivity.class));
            assertTrue(orders().isEmpty());

            PaymentActivity.setNextResultPaid(true);
            click(checkout.findViewById(R.id.btnBuy));
            pick(checkout, "PAYPAL", "PayPal");
            giveBack(checkout, openForResult(checkout, PaymentActivity.class));
            waitFor(() -> !orders().isEmpty());
            // The PayPal payment's transaction id starts with PAY-.
            assertTrue(lastOrder().transactionId.startsWith("PAY-"));
            assertPostPurchaseFor(checkout, lastOrder());
        } finally {
            backend.store(7).open = false;
        }
    }

    /** Taps the sheet's row for the provider, checking the row's label. */
    private static void pick(CheckoutActivity checkout, String provider, String label) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.optionList);
        // The sheet always has three rows here; the provider id and the label together pick one
        // row.
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            PaymentOption option = (PaymentOption) list.getAdapter().getItem(i);
            View row = list.getAdapter().getView(i, null, list);
            if (option.paymentMethod.paymentProvider.getProviderId().equals(provider)
                    && ((TextView) row.findViewById(R.id.title)).getText().toString().equals(label)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        // Fails the test if no row matches both.
        throw new AssertionError("no " + provider + " row " + label);
    }

    @Test
    public void epayUnpaidGoesBackToCheckoutAndPaidOpensThePostPurchaseFlow() {
        CheckoutActivity checkout = checkout(1002);
        click(checkout.findViewById(R.id.btnBuy));
        EpayPaymentActivity epay = openForResult(checkout, EpayPaymentActivity.class);
        // The web view shows once a bag of store 2 is reserved, bringing the store to two bags.
        waitFor(() -> epay.getPaymentWebView().getVisibility() == View.VISIBLE && backend.store(2).stock == 2);
        epay.onBackPressed();
        giveBack(checkout, epay);
        assertTrue(checkout.findViewById(R.id.btnBuy).isEnabled());

        EpayWebView.setNextResultPaid(true);
        click(checkout.findViewById(R.id.btnBuy));
        EpayPaymentActivity paid = openForResult(checkout, EpayPaymentActivity.class);
        waitFor(() -> !orders().isEmpty());
        assertEquals(1, lastOrder().count);
        assertEquals(2, backend.store(2).stock);
        // A paid ePay screen starts the post-purchase flow itself, not the checkout.
        assertPostPurchaseFor(paid, lastOrder());
    }

    @Test
    public void savedCardPaysAtOnceAndAnotherMethodOpensTheCardForm() {
        BackendServer.Account user = StoreDetailTest.logIn();
        // An ePay card saved on the backend account before checkout opens, so Buy offers it.
        BackendServer.Card card = new BackendServer.Card();
        card.provider = "EPAY";
        card.recurringId = "sub-1";
        card.displayValue = "XXXXXXXXXXXX4242";
        user.cards.add(card);
        CheckoutActivity checkout = openCheckout(1003);
        // The button names the card by its last four digits.
        assertEquals("Pay with card ending in \u00b7\u00b7\u00b7\u00b7 4242", text(checkout, R.id.btnBuy));
        click(checkout.findViewById(R.id.btnPaymentOther));
        EpayPaymentActivity form = openForResult(checkout, EpayPaymentActivity.class);
        // The other method's card form is left unpaid, and the checkout stays ready to buy.
        form.onBackPressed();
        giveBack(checkout, form);

        click(checkout.findViewById(R.id.btnBuy));
        waitFor(() -> !orders().isEmpty());
        // Paid with the saved card: completed with the checkout's reference, no card form.
        assertEquals(lastOrder().stockId, lastOrder().transactionId);
        assertPostPurchaseFor(checkout, lastOrder());
    }

    /** Checks the error screen's texts, then taps its button. */
    private static void assertErrorViewThenOk(CheckoutActivity checkout, int title, int button) {
        waitFor(() -> errorView(checkout) != null && errorView(checkout).getView() != null);
        View error = errorView(checkout).getView();
        assertEquals(checkout.getString(title), ((TextView) error.findViewById(R.id.title)).getText().toString());
        TextView ok = error.findViewById(R.id.okBtn);
        // A button of 0 skips the check of the button's text.
        if (button != 0) assertEquals(checkout.getString(button), ok.getText().toString());
        click(ok);
    }

    @Test
    public void salesClosedAndSoldOutSendTheUserBackToTheStores() {
        // Store 7 is closed by default, so its checkout opens straight onto the sales-closed
        // error.
        CheckoutActivity closed = checkout(1007);
        TextSlider loading = closed.findViewById(R.id.loadingAnimation);
        // The error is checked once the loading text has gone.
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertErrorViewThenOk(closed, R.string.txt_payment_error_sales_closed_title, 0);
        follow(closed, MainActivity.class);

        CheckoutActivity soldOut = checkout(1005);
        // The stock runs out after checkout has loaded, so the buy itself meets sold out.
        backend.setStock(5, 0);
        try {
            click(soldOut.findViewById(R.id.btnBuy));
            assertErrorViewThenOk(soldOut, R.string.txt_payment_error_sold_out_title, R.string.txt_payment_error_sold_out_button);
            follow(soldOut, MainActivity.class);
        } finally {
            // Store 5 back to four bags for the other tests.
            backend.setStock(5, 4);
        }
    }

    @Test
    public void notEnoughStockResetsTheQuantityAndAServerErrorLetsTheUserRetry() {
        backend.setStock(5, 4);
        CheckoutActivity checkout = checkout(1005);
        click(checkout.findViewById(R.id.ivIncreaseQuantity));
        click(checkout.findViewById(R.id.ivIncreaseQuantity));
        // Three bags chosen, then the stock drops to two, so the buy finds too few.
        backend.setStock(5, 2);
        BackendServer.Shop shop = backend.store(5);
        try {
            click(checkout.findViewById(R.id.btnBuy));
            AlertDialog[] dialog = new AlertDialog[1];
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && (dialog[0] = (AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
            click(dialog[0].getButton(DialogInterface.BUTTON_POSITIVE));
            // Accepting the dialog sets the quantity back to 1 and leaves Buy enabled.
            assertEquals("1", text(checkout, R.id.tvSelectedQuantity));
            assertTrue(checkout.findViewById(R.id.btnBuy).isEnabled());

            // With the shop's country set to SE, the buy gets the server error, and the user stays
            // on checkout to retry.
            shop.country = "SE";
            click(checkout.findViewById(R.id.btnBuy));
            assertErrorViewThenOk(checkout, R.string.txt_payment_error_server_title, 0);
            assertFalse(checkout.isFinishing());
            assertTrue(checkout.findViewById(R.id.btnBuy).isEnabled());
        } finally {
            // The shop's country back to GB and its stock back to four.
            shop.country = "GB";
            backend.setStock(5, 4);
        }
    }

    @Test
    public void theLoadingTextStartedAgainRightAfterAStopSlidesAtItsOwnPace() {
        CheckoutActivity checkout = checkout(1001);
        TextSlider loading = checkout.findViewById(R.id.loadingAnimation);
        // Start, a second of running, stop, then an immediate restart: the restart must not
        // inherit the old timing.
        loading.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        loading.stop();
        loading.start();
        int[] slides = {0};
        for (int i = 0; i < loading.getChildCount(); i++) {
            ((TextView) loading.getChildAt(i)).addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
                @Override public void afterTextChanged(Editable s) { slides[0]++; }
            });
        }
        // One slide 300 ms plus an interval (3.5 s) after the start, then one each interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300 + 4 * 3500 + 100));
        // 300 + 4 * 3500 + 100 = 14400 ms of idling: slides at 3800, 7300, 10800 and 14300 ms make
        // four, and the next, at 17800, falls outside.
        assertEquals(4, slides[0]);
        assertEquals(View.VISIBLE, loading.getVisibility());
    }
}
