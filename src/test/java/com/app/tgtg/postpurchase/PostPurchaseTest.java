/*
 * Robolectric tests of the screens shown after a purchase and of the order in which they come.
 * Before each test, buy makes a fresh account, logs in through the API and pays for two bags of
 * store 1 with the ePay provider, keeping the receipt id, the basket id and whether the backend
 * offers to save the card. A plain Activity is the screen the flow is opened from. Tests steer the
 * router by turning notifications on or off and by setting or clearing the user's phone and email.
 * They follow the started screens with AppTest's follow, tap and nextStarted, and most end in
 * MainActivity on FragmentPurchases. The backend's order, account and mail records confirm what
 * the flow saved.
 */
package com.app.tgtg.postpurchase;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.AppTest;
import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;
import com.app.tgtg.activities.postpurchase.email.EmailPromptActivity;
import com.app.tgtg.activities.postpurchase.emailexplanation.EmailExplanationActivity;
import com.app.tgtg.activities.postpurchase.phone.PhonePromptActivity;
import com.app.tgtg.activities.postpurchase.phoneexplanation.PhoneExplanationActivity;
import com.app.tgtg.activities.postpurchase.push.PushPromptActivity;
import com.app.tgtg.activities.postpurchase.success.SuccessActivity;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.activities.user.main.fragments.FragmentPurchases;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.data.UserDataService;

import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.model.payment.BasketCompleteResponse;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.SupportedPaymentProviderConstant;
import com.app.tgtg.model.payment.request.BasketCheckout;
import com.app.tgtg.model.payment.request.BasketComplete;
import com.app.tgtg.model.payment.request.BasketId;
import com.app.tgtg.util.LibFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After a purchase, the router walks the success screen and the prompts to the purchases tab. */
@RunWith(RobolectricTestRunner.class)
public class PostPurchaseTest extends AppTest {

    /**
     * The backend's record of the buyer; tests change its phone or email to steer the router, then
     * read what the flow saved.
     */
    private BackendServer.Account account;
    /**
     * The logged-in user's data, changed alongside the account so the app's copy matches the
     * backend's.
     */
    private UserData user;
    private Activity checkout;
    private String receiptId, basketId;
    private boolean offerToSave;
    /**
     * One provider for the whole purchase, used for checkout, completion and opening the flow.
     */
    private final PaymentProvider provider = SupportedPaymentProviderConstant.createEpayProvider();

    /** A logged-in user who has just paid for two bags with a new card (the backend offers to save it). */
    @Before
    public void buy() throws Exception {
        // Fifty bags in store 1, so the two bought here fit in every test.
        backend.setStock(1, 50);
        // nanoTime in the address gives each test its own account.
        account = backend.addAccount("buyer" + System.nanoTime() + "@example.com", "secret", "Bo", null);
        user = TooGoodToGoApi.getDefault().getUserDataService().login(account.email, "secret", "device", "", "android", "").execute().body();
        UserDataManager.getInstance().updateUserData(user);
        UserDataService api = TooGoodToGoApi.getAuthenticated().getUserDataService();
        // Add to basket, checkout for two, then complete: the basket id from the first call is
        // needed by the other two.
        basketId = api.addItemToBasket("1", new BasketId(SupportedPaymentProviderConstant.getSupportedPayments(), account.userId)).blockingGet().basketId;
        api.checkoutBasket(basketId, new BasketCheckout(2, SupportedPaymentProviderConstant.getCreditCardTypes(), provider, null)).blockingGet();
        BasketCompleteResponse paid = api.completeBasket(basketId, new BasketComplete(provider, "txn-42", account.userId)).blockingGet();
        // The receipt's reference id is the order's stockId in the backend, which order() matches
        // on.
        receiptId = paid.receiptInfo.referenceId;
        // Whether the backend offers to save the new card; tests of that offer pass it to the
        // flow.
        offerToSave = paid.askToSaveCard;
        checkout = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void notificationsEnabled(boolean enabled) {
        // Robolectric's NotificationManager shadow decides whether notifications count as enabled.
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        shadowOf(nm).setNotificationsEnabled(enabled);
    }

    private void noEmail() {
        // Clears the email on the backend and in the app's user data, so the router finds no email
        // either way.
        account.email = "";
        user.setEmail("");
        UserDataManager.getInstance().updateUserData(user);
    }

    /** Opens the flow as PurchaseNavigation does and continues past the success screen without saving the card. */
    private Activity openFlowPastSuccess() {
        Navigation.openPostPurchase(checkout, receiptId, 2, false, basketId, provider);
        SuccessActivity success = follow(checkout, SuccessActivity.class);
        View next = success.findViewById(R.id.btnContinue);
        // Continue is tapped only once its fade-in has reached full opacity.
        waitFor(() -> next.getAlpha() == 1f);
        click(next);
        return success;
    }

    private BackendServer.Order order() {
        // The order for this purchase; get() fails if the backend has none for this receipt.
        return backend.orders.stream().filter(o -> o.stockId.equals(receiptId)).findFirst().get();
    }

    private static void assertEndsOnPurchases(Activity from) {
        MainActivity main = follow(from, MainActivity.class);
        // The end of the flow is MainActivity with the purchases fragment shown.
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentPurchases));
    }

    @Test
    public void routerSkipsNeedlessPromptsAndEndsOnPurchases() {
        // Notifications on and an email: no prompt is due, so the success screen leads to the purchases tab.
        notificationsEnabled(true);
        assertEndsOnPurchases(openFlowPastSuccess());
        // No offer was made, so the order has no save-card answer.
        assertNull(order().saveCard);
    }

    @Test
    public void pushPromptYesOpensNotificationSettingsAndNoGoesOn() {
        notificationsEnabled(false);
        // A phone is set so the phone prompt is not due and the push prompt comes first.
        account.phone = "20123456";
        user.setMobile("20123456");
        UserDataManager.getInstance().updateUserData(user);
        Intent intent = nextStarted(openFlowPastSuccess());
        assertEquals(PushPromptActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PushPromptActivity> controller = Robolectric.buildActivity(PushPromptActivity.class, intent).setup();
        PushPromptActivity push = controller.get();
        tap(push, R.id.btnPositive);
        Intent settings = shadowOf(push).getNextStartedActivity();
        // Yes opens the system's notification settings for this app's package.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(push.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // Back from the settings with notifications still off: the prompt waits; "no" goes on.
        controller.pause().resume();
        assertNull(shadowOf(push).getNextStartedActivity());
        tap(push, R.id.btnNegative);
        assertEndsOnPurchases(push);
        // After no, the push prompt is not shown to this user again.
        assertFalse(LibFile.getInstance(push).getShowPushPrompt(account.userId));
    }

    @Test
    public void phonePromptRejectsAnInvalidNumberAndSavesAValidOne() {
        notificationsEnabled(false);
        // Marks the push prompt as already declined, so the flow goes on to the phone explanation.
        LibFile.getInstance(checkout).setShowPushPrompt(account.userId, false);
        PhoneExplanationActivity explanation = follow(openFlowPastSuccess(), PhoneExplanationActivity.class);
        tap(explanation, R.id.btnPositive);
        PhonePromptActivity prompt = follow(explanation, PhonePromptActivity.class);
        EditText number = prompt.findViewById(R.id.etPhoneNumber);
        TextView error = prompt.findViewById(R.id.tvError);
        // The dial code field is prefilled with 45.
        assertEquals("45", ((EditText) prompt.findViewById(R.id.etPhonePrefix)).getText().toString());

        // Four digits are rejected: the error shows and the prompt stays.
        number.setText("1234");
        tap(prompt, R.id.btnPositive);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(prompt.getString(R.string.txt_please_provide_valid_phonenumber), error.getText().toString());
        assertNull(shadowOf(prompt).getNextStartedActivity());

        number.setText("20123456");
        // Editing the number hides the error again.
        assertEquals(View.GONE, error.getVisibility());
        click(prompt.findViewById(R.id.btnPositive));
        assertEndsOnPurchases(prompt);
        assertEquals("20123456", account.phone);
        // The prefix is saved as the account's dial code next to the number.
        assertEquals("45", account.dialCode);
        assertEquals("20123456", UserDataManager.getInstance().getUserData().getMobile());
    }

    @Test
    public void emailPromptRejectsAnInvalidEmailAndAssignsAValidOneAndSendsTheReceipt() {
        notificationsEnabled(true);
        // Notifications are on and the email is gone, so the email explanation is the first screen
        // after success.
        noEmail();
        EmailExplanationActivity explanation = follow(openFlowPastSuccess(), EmailExplanationActivity.class);
        tap(explanation, R.id.btnPositive);
        EmailPromptActivity prompt = follow(explanation, EmailPromptActivity.class);
        EditText email = prompt.findViewById(R.id.tfEmail);
        TextView error = prompt.findViewById(R.id.tvError);

        // Text without the form of an address is rejected with the valid-email message.
        email.setText("not-an-email");
        tap(prompt, R.id.btnPositive);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(prompt.getString(R.string.txt_err_valid_email), error.getText().toString());
        assertNull(shadowOf(prompt).getNextStartedActivity());

        email.setText("new@example.com");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(prompt.findViewById(R.id.btnPositive));
        assertEndsOnPurchases(prompt);
        assertEquals("new@example.com", account.email);
        assertEquals("new@example.com", UserDataManager.getInstance().getUserData().getEmail());
        // The receipt mail goes to the new address, with the receipt id in its subject.
        assertTrue(backend.mails.stream().anyMatch(m -> m.to.equals("new@example.com") && m.subject.contains(receiptId)));
    }

    @Test
    public void declinedExplanationsSkipTheirPrompts() {
        // Notifications off, push prompt declined and no email: the phone and email explanations
        // both come.
        notificationsEnabled(false);
        LibFile.getInstance(checkout).setShowPushPrompt(account.userId, false);
        noEmail();
        PhoneExplanationActivity phone = follow(openFlowPastSuccess(), PhoneExplanationActivity.class);
        // No on an explanation skips its prompt and goes to the next screen.
        tap(phone, R.id.btnNegative);
        EmailExplanationActivity email = follow(phone, EmailExplanationActivity.class);
        tap(email, R.id.btnNegative);
        assertEndsOnPurchases(email);
    }

    /** The success screen offers to save the card; continuing saves it and ends on the purchases. */
    private void acceptsTheSaveCardOffer(SuccessActivity success) {
        // The No button is shown with the offer; Continue counts as yes.
        assertEquals(View.VISIBLE, success.findViewById(R.id.btnNegative).getVisibility());
        tap(success, R.id.btnContinue);
        assertEndsOnPurchases(success);
        // The answer reaches the backend as YES on the order, and the account then holds one card.
        waitFor(() -> "YES".equals(order().saveCard));
        assertEquals(1, account.cards.size());
    }

    @Test
    public void successScreenPlaysAndSendsTheSaveCardAnswer() {
        notificationsEnabled(true);
        // The backend's own offer is passed this time, so the success screen asks about the card.
        Navigation.openPostPurchase(checkout, receiptId, 2, offerToSave, basketId, provider);
        SuccessActivity success = follow(checkout, SuccessActivity.class);
        LottieAnimationView animation = success.findViewById(R.id.animation);
        // The animation must have loaded and started playing.
        waitFor(() -> animation.getComposition() != null && animation.getProgress() > 0);
        acceptsTheSaveCardOffer(success);
    }

    @Test
    public void aSkippedPromptBeforeTheSuccessScreenKeepsTheSaveCardOffer() {
        // Notifications on: the push prompt is skipped on the way to the success screen.
        notificationsEnabled(true);
        // The route is given explicitly, with the push prompt before the success screen.
        PostPurchaseNavigation.openPostPurchaseWithBasket(checkout, receiptId, 2, offerToSave, basketId, provider,
                new ArrayList<>(Arrays.asList("PUSH_PROMPT", "SUCCESS_SCREEN", "GOTO_RECEIPTS")));
        SuccessActivity success = follow(checkout, SuccessActivity.class);
        acceptsTheSaveCardOffer(success);
    }

    @Test
    public void successScreenNoKeepsTheCardUnsaved() {
        notificationsEnabled(true);
        // A quantity of 1 is passed here, while the order itself is for two bags.
        Navigation.openPostPurchase(checkout, receiptId, 1, offerToSave, basketId, provider);
        SuccessActivity success = follow(checkout, SuccessActivity.class);
        tap(success, R.id.btnNegative);
        assertEndsOnPurchases(success);
        // No reaches the backend as NO, and no card is stored.
        waitFor(() -> "NO".equals(order().saveCard));
        assertTrue(account.cards.isEmpty());
    }
}
