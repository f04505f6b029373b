/*
 * Covers the payment-methods screen: listing a saved card and voucher, removing a card, and adding
 * one through the ePay form or the Adyen checkout depending on the account's country. Each test
 * logs in a fresh account whose country is set before login, opens the screen, and waits for the
 * backend data to be shown. Robolectric does not pass an activity result back on its own, so the
 * tests finish the started form and hand its result to the payment-methods screen themselves.
 * EpayWebView and CheckoutController are told before the tap whether the next payment succeeds,
 * and the backend account's card list shows what was stored.
 */
package com.app.tgtg.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.adyen.checkout.ui.CheckoutController;
import com.adyen.checkout.ui.PaymentMethodDetailsActivity;
import com.app.tgtg.R;
import com.app.tgtg.activities.user.ActivityCreatePayment;
import com.app.tgtg.activities.user.paymentdetail.PaymentDetailActivity;
import com.app.tgtg.activities.user.vouchers.voucherlist.VoucherListActivity;
import com.app.tgtg.activities.user.yourProfil.YourProfileActivity;
import com.app.tgtg.adapters.RecyclerViewItems.CreditCardItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer.Account;
import backend.BackendServer.Card;
import backend.BackendServer.Voucher;
import eu.epay.library.EpayWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Payment methods, remove a card, add a card through ePay or Adyen. */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodsTest extends SettingsBase {

    /**
     * The country is set before logIn so the stored session carries it; in these tests DK leads to
     * the ePay form, GB to Adyen and US to no payment option.
     */
    private static Account loggedInFrom(String country) throws Exception {
        Account a = account();
        a.country = country;
        return logIn(a);
    }

    private static RecyclerView cards(PaymentDetailActivity screen) {
        return screen.findViewById(R.id.rvPaymentMethods);
    }

    /** Hands the result the started screen finished with back to the screen that started it for a result. */
    private static void returnResult(PaymentDetailActivity screen, Activity started) {
        // getNextStartedActivityForResult takes the start request off Robolectric's recorded list,
        // so each start can be answered only once; the started screen must already have set its
        // result or finished.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    @Test
    public void savedCardsAndVouchersAreListedAndACardIsRemoved() throws Exception {
        Account a = loggedInFrom("DK");
        Card card = new Card();
        card.provider = "EPAY";
        card.recurringId = "rec-1";
        card.displayValue = "XXXXXXXXXXXX4242";
        a.cards.add(card);
        Voucher voucher = new Voucher();
        voucher.id = "v-1";
        voucher.title = "One free meal";
        voucher.validFor = 1;
        voucher.active = true;
        a.vouchers.add(voucher);

        PaymentDetailActivity screen = Robolectric.buildActivity(PaymentDetailActivity.class).setup().get();
        // Waiting for the first row to be bound ensures the card list has loaded before its view
        // holder is read.
        waitFor(() -> cards(screen).findViewHolderForAdapterPosition(0) != null);
        // Only the card counts as a row; the voucher is reached through its own button, not
        // through this list.
        assertEquals(1, cards(screen).getAdapter().getItemCount());
        CreditCardItem.CardItemViewHolder row = (CreditCardItem.CardItemViewHolder) cards(screen).findViewHolderForAdapterPosition(0);
        assertTrue(row.title.getText().toString().endsWith("4242"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.clAddCard).getVisibility());
        tap(screen.findViewById(R.id.cvGoToVoucherListButton));
        assertEquals(VoucherListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Removing a card asks for confirmation first; the row leaves the list only after the
        // backend delete, and the backend's card list must end up empty.
        click(row.deleteButton);
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        click(sure.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> cards(screen).getAdapter().getItemCount() == 0);
        assertTrue(a.cards.isEmpty());
    }

    @Test
    public void aCardIsAddedThroughTheEpayFormOnlyWhenPaid() throws Exception {
        Account a = loggedInFrom("DK");
        PaymentDetailActivity screen = Robolectric.buildActivity(PaymentDetailActivity.class).setup().get();
        View addCard = screen.findViewById(R.id.clAddCard);
        waitFor(() -> addCard.getVisibility() == View.VISIBLE);

        tap(addCard);
        ActivityCreatePayment form = follow(screen, ActivityCreatePayment.class);
        // Idling lets the form finish loading before it is backed out of, so the back press
        // cancels an opened form.
        shadowOf(Looper.getMainLooper()).idle();
        form.onBackPressed();
        // After a cancelled form, no card may be added to the backend.
        returnResult(screen, form);
        assertTrue(a.cards.isEmpty());

        // The next ePay result is marked paid, so the form finishes on its own, which the wait
        // below relies on.
        EpayWebView.setNextResultPaid(true);
        tap(addCard);
        ActivityCreatePayment paid = follow(screen, ActivityCreatePayment.class);
        waitFor(paid::isFinishing);
        returnResult(screen, paid);
        waitFor(() -> cards(screen).getAdapter().getItemCount() == 1);
        assertEquals("EPAY", a.cards.get(0).provider);
        // The saved card's masked value comes from the paid result, not from the earlier card of
        // another test.
        assertEquals("XXXXXXXXXXXX0000", a.cards.get(0).displayValue);
    }

    @Test
    public void theCardFormsResultReachesAScreenRecreatedMeanwhile() throws Exception {
        Account a = loggedInFrom("DK");
        ActivityController<PaymentDetailActivity> controller = Robolectric.buildActivity(PaymentDetailActivity.class).setup();
        View addCard = controller.get().findViewById(R.id.clAddCard);
        waitFor(() -> addCard.getVisibility() == View.VISIBLE);
        tap(addCard);
        // The form is started from the first instance of the screen, whose record of that start is
        // lost when it is recreated.
        ActivityCreatePayment form = follow(controller.get(), ActivityCreatePayment.class);

        // The payment-methods screen is recreated (e.g. turned) while the card form is open.
        PaymentDetailActivity screen = controller.recreate().get();
        form.onBackPressed();
        // The recreated instance has no pending start to match, so the result is delivered
        // directly with request code 1, the code this test expects the screen to have used.
        shadowOf(screen).callOnActivityResult(1, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        // The recreated screen must stay open and reload, showing the add-card row again, with no
        // card saved after the cancelled form.
        waitFor(() -> screen.findViewById(R.id.clAddCard).getVisibility() == View.VISIBLE);
        assertTrue(a.cards.isEmpty());
    }

    @Test
    public void aCardIsAddedThroughAdyenWhenPaid() throws Exception {
        Account a = loggedInFrom("GB");
        PaymentDetailActivity screen = Robolectric.buildActivity(PaymentDetailActivity.class).setup().get();
        View addCard = screen.findViewById(R.id.clAddCard);
        waitFor(() -> addCard.getVisibility() == View.VISIBLE);

        // The next Adyen checkout is marked paid, so the returned result makes the screen save an
        // ADYEN card.
        CheckoutController.setNextResultPaid(true);
        tap(addCard);
        PaymentMethodDetailsActivity adyen = follow(screen, PaymentMethodDetailsActivity.class);
        returnResult(screen, adyen);
        waitFor(() -> cards(screen).getAdapter().getItemCount() == 1);
        assertEquals("ADYEN", a.cards.get(0).provider);
    }

    @Test
    public void aCountryWithoutPaymentsAsksToFixTheProfile() throws Exception {
        loggedInFrom("US");
        PaymentDetailActivity screen = Robolectric.buildActivity(PaymentDetailActivity.class).setup().get();
        // With no payment option for the country, the screen shows a dialog instead of the card
        // list.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(YourProfileActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Confirming the dialog opens the profile and also closes the payment-methods screen.
        assertTrue(screen.isFinishing());
    }
}
