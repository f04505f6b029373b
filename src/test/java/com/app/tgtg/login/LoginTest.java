/*
 * Drives the login flows under Robolectric against the test backend. Each test registers accounts
 * on backend, builds a screen, types or clicks into it, then follows or inspects the next started
 * activity, the stored session and the backend's account state. enterEmail walks the email landing
 * to whichever screen fits the address. storeUser seeds a session directly, so the cold-start,
 * sign-out and token tests skip the login screens. Failures are forced by pointing the API at
 * backend.url() + "down/" or by changing the backend account's tokens.
 */
package com.app.tgtg.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.app.tgtg.AppTest;
import com.app.tgtg.R;
import com.app.tgtg.activities.ActivitySplash;
import com.app.tgtg.activities.landing.chooser.LandingChooserActivity;
import com.app.tgtg.activities.landing.email.LandingEmailActivity;
import com.app.tgtg.activities.login.emailPassword.LoginEmailPasswordActivity;
import com.app.tgtg.activities.login.facebook.LoginFacebookActivity;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.activities.signup.name.SignupNameActivity;
import com.app.tgtg.activities.user.ActivityWebview;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.activities.user.paymentdetail.PaymentDetailActivity;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.DatabaseHandler;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Email landing, log in, auto-login, log out, token refresh. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    /** Types the email on the email landing, continues and waits until it opens the next screen. */
    static LandingEmailActivity enterEmail(String email) throws Exception {
        // The screen waits for its looping logo, which Robolectric ends after one repeat; a client that has
        // already made this call answers before that, as a device's endless loop would wait for it.
        TooGoodToGoApi.getDefault().getUserDataService().checkLoginEmail(email).execute();
        // setup() runs the activity through its create, start and resume steps, so its views exist
        // before the email is typed.
        LandingEmailActivity landing = Robolectric.buildActivity(LandingEmailActivity.class).setup().get();
        ((TextView) landing.findViewById(R.id.textField)).setText(email);
        click(landing.findViewById(R.id.btnContinue));
        // Navigation happens after an asynchronous call, so this polls; peek leaves the intent
        // queued for the caller's follow to take.
        waitFor(() -> shadowOf(landing).peekNextStartedActivity() != null);
        // Returns the landing rather than the next screen, so each caller names the screen it
        // expects in follow.
        return landing;
    }

    /** Stores the account's user as a finished login does, with or without its tokens. */
    private static void storeUser(Account a, boolean withTokens) throws Exception {
        // When withTokens is false this is empty and the JSON holds only user_id and user_token,
        // which the cold-start tests use to make the splash renew tokens. Values are joined in
        // unescaped, so they must not contain quotes.
        String tokens = withTokens ? ",\"access_token\":\"" + a.accessToken + "\",\"refresh_token\":\"" + a.refreshToken + "\"" : "";
        String json = "{\"user_id\":\"" + a.userId + "\",\"user_token\":\"" + a.userToken + "\"" + tokens + "}";
        // The session goes in through UserDataManager, the same holder the later assertions read
        // tokens and isLoggedIn from.
        UserDataManager.getInstance().updateUserData(new ObjectMapper().readValue(json, UserData.class));
    }

    /**
     * Fills the password and presses continue without waiting; callers then wait for the error or
     * follow the next screen.
     */
    private static void login(LoginEmailPasswordActivity screen, String password) {
        ((TextView) screen.findViewById(R.id.textField)).setText(password);
        click(screen.findViewById(R.id.btnContinue));
    }

    /**
     * Depth-first search of the view tree that stops at the first match. contentEquals compares
     * against the CharSequence itself, and unlike MainBase.shows it does not check visibility, so
     * hidden views count too.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void emailLandingOpensPasswordFacebookOrSignupScreen() throws Exception {
        // Pia has a password and Finn only the "fb-finn" value; the third address has no account,
        // so the three routes cover all three outcomes.
        backend.addAccount("pia@example.com", "secret", "Pia", null);
        backend.addAccount("finn@example.com", null, "Finn", "fb-finn");
        follow(enterEmail("pia@example.com"), LoginEmailPasswordActivity.class);
        follow(enterEmail("finn@example.com"), LoginFacebookActivity.class);
        follow(enterEmail("nobody@example.com"), SignupNameActivity.class);
    }

    @Test
    public void emptyOrInvalidEmailShowsTheFieldError() {
        LandingEmailActivity landing = Robolectric.buildActivity(LandingEmailActivity.class).setup().get();
        TextView error = landing.findViewById(R.id.tvError);
        // Both the empty text and text without an @ must set the same field error, and a second
        // click keeps it shown.
        for (String email : new String[]{"", "no-at-sign"}) {
            ((TextView) landing.findViewById(R.id.textField)).setText(email);
            click(landing.findViewById(R.id.btnContinue));
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(landing.getString(R.string.txt_err_valid_email), error.getText().toString());
        }
        // A null here proves neither attempt started a screen.
        assertNull(shadowOf(landing).getNextStartedActivity());
    }

    @Test
    public void failedEmailCheckSaysSoAndLetsTheUserTryAgain() throws Exception {
        // Every call from here on fails, because the base URL points at the backend's "down/"
        // path.
        TooGoodToGoApi.getDefault().setBaseUrl(backend.url() + "down/");
        // The same advance call enterEmail makes, here against the failing path, so its answer
        // comes before the logo loop ends.
        TooGoodToGoApi.getDefault().getUserDataService().checkLoginEmail("ivy@example.com").execute();
        LandingEmailActivity landing = Robolectric.buildActivity(LandingEmailActivity.class).setup().get();
        ((TextView) landing.findViewById(R.id.textField)).setText("ivy@example.com");
        click(landing.findViewById(R.id.btnContinue));
        // The check answers asynchronously, so the test waits for the toast before reading it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(landing.getString(R.string.txt_unable_to_connect_to_internet_please_try_again_later), ShadowToast.getTextOfLatestToast());
        // The continue button must still take clicks after the failure, which is what lets the
        // user retry.
        assertTrue(landing.findViewById(R.id.btnContinue).isClickable());
        assertNull(shadowOf(landing).getNextStartedActivity());
    }

    @Test
    public void doneOnTheKeyboardWhileLoggingInSendsNoSecondLogin() throws Exception {
        Account a = backend.addAccount("ida@example.com", "secret", "Ida", null);
        LoginEmailPasswordActivity screen = follow(enterEmail(a.email), LoginEmailPasswordActivity.class);
        login(screen, "secret");
        ((TextView) screen.findViewById(R.id.textField)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // follow takes the Gps intent of the first login, so any later queued intent would come
        // from a second login.
        follow(screen, GpsActivity.class);
        // 200 rounds of idle plus a 10 ms sleep give at least two seconds of real time for a
        // second response to arrive and be run on the main looper.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsItsErrorAndTheRightOneLogsIn() throws Exception {
        Account a = backend.addAccount("lea@example.com", "secret", "Lea", null);
        LoginEmailPasswordActivity screen = follow(enterEmail(a.email), LoginEmailPasswordActivity.class);
        // The password screen names the address the user typed.
        assertTrue(((TextView) screen.findViewById(R.id.description)).getText().toString().contains(a.email));

        login(screen, "wrong");
        TextView error = screen.findViewById(R.id.tvError);
        // The wrong-password reply is asynchronous, so the test waits for the error view to
        // appear.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.txt_wrong_password), error.getText().toString());

        // The same screen is reused, so this also checks that a retry works after an error.
        login(screen, "secret");
        follow(screen, GpsActivity.class);
        // The stored session must hold the backend account's user id and access token.
        assertEquals(a.userId, UserDataManager.getInstance().getUserData().getUserId());
        assertEquals(a.accessToken, UserDataManager.getInstance().getUserData().getAccessToken());
    }

    @Test
    public void withLocationPermissionStoreAccountsOpenTheirPortalAndOthersMain() throws Exception {
        // With fine location granted, the login skips the GpsActivity step the other tests land
        // on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Account store = backend.addAccount("shop@example.com", "secret", "Shop", null);
        // The role and admin URL are set on the backend account before login, so the login reply
        // carries them.
        store.role = "2";
        store.storeAdminUrl = "http://127.0.0.1/my-store";
        LoginEmailPasswordActivity screen = follow(enterEmail(store.email), LoginEmailPasswordActivity.class);
        login(screen, "secret");
        // The store's portal URL reaches the web view through the MY_STORE_URL extra.
        assertEquals(store.storeAdminUrl, follow(screen, ActivityWebview.class).getIntent().getStringExtra("MY_STORE_URL"));

        Account user = backend.addAccount("max@example.com", "secret", "Max", null);
        screen = follow(enterEmail(user.email), LoginEmailPasswordActivity.class);
        login(screen, "secret");
        // An ordinary account opens MainActivity; the default 0 makes a missing extra fail the
        // check.
        assertEquals(3, follow(screen, MainActivity.class).getIntent().getIntExtra("ONBOARDING_PATH", 0));
    }

    @Test
    public void forgotPasswordSendsTheMailAndSaysSo() throws Exception {
        Account a = backend.addAccount("fay@example.com", "secret", "Fay", null);
        LoginEmailPasswordActivity screen = follow(enterEmail(a.email), LoginEmailPasswordActivity.class);
        click(screen.findViewById(R.id.btnForgotPw));
        TextView info = screen.findViewById(R.id.info);
        waitFor(() -> info.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.txt_reset_password_mail_sent), info.getText().toString());
        // The reset mail is the last one the backend recorded and is addressed to the account.
        assertEquals(a.email, backend.mails.get(backend.mails.size() - 1).to);
    }

    @Test
    public void coldStartWithAStoredUserRenewsTokensRegistersPushAndOpensMain() throws Exception {
        Account a = backend.addAccount("cole@example.com", "secret", "Cole", null);
        // Without tokens, the stored user can only reach main after the splash has obtained new
        // ones.
        storeUser(a, false);
        follow(Robolectric.buildActivity(ActivitySplash.class).setup().get(), MainActivity.class);
        // Both tokens now equal the backend account's, so the splash stored what the renewal
        // returned.
        assertEquals(a.accessToken, UserDataManager.getInstance().getUserData().getAccessToken());
        assertEquals(a.refreshToken, UserDataManager.getInstance().getUserData().getRefreshToken());
        // Push registration is asynchronous; it has happened once the backend account's push token
        // equals the device's Firebase token.
        waitFor(() -> FirebaseInstanceId.getInstance().getToken().equals(backend.account(a.userId).pushToken));
    }

    @Test
    public void coldStartWhoseTokenRenewalIsRefusedStillOpensMain() throws Exception {
        storeUser(backend.addAccount("ned@example.com", "secret", "Ned", null), false);
        // From here on, the renewal call fails.
        TooGoodToGoApi.getDefault().setBaseUrl(backend.url() + "down/");
        // nextStarted reads the splash's intent without building MainActivity.
        Intent next = nextStarted(Robolectric.buildActivity(ActivitySplash.class).setup().get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void coldStartWithADestinationOpensIt() throws Exception {
        storeUser(backend.addAccount("dora@example.com", "secret", "Dora", null), true);
        // The splash receives a short "favourites" value and must hand main its own form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySplash.class).putExtra("destination", "favourites");
        MainActivity main = follow(Robolectric.buildActivity(ActivitySplash.class, intent).setup().get(), MainActivity.class);
        // Main gets the mapped value "GOTO_FAVOURITES" under the DESTINATION key.
        assertEquals("GOTO_FAVOURITES", main.getIntent().getStringExtra("DESTINATION"));
    }

    @Test
    public void signOutFromTheDrawerEndsTheSession() throws Exception {
        Account a = backend.addAccount("sam@example.com", "secret", "Sam", null);
        storeUser(a, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.item_sign_out, 0);
        LandingChooserActivity landing = follow(main, LandingChooserActivity.class);
        // The local session is cleared.
        assertFalse(UserDataManager.getInstance().isLoggedIn());
        // The server side of the logout arrives later; the backend clears the account's access
        // token when it does.
        waitFor(() -> backend.account(a.userId).accessToken == null);
        // A plain sign-out must not show the session-expired message that the last test expects
        // after a forced logout.
        assertFalse(shows(landing.getWindow().getDecorView(), landing.getString(R.string.txt_error_token_expired)));
    }

    @Test
    public void expiredAccessTokenIsRenewedAndTheCallRetried() throws Exception {
        Account a = backend.addAccount("rita@example.com", "secret", "Rita", null);
        storeUser(a, true);
        // The stored access token is now one the backend rejects.
        backend.expireAccessToken(a.userId);
        // The payment screen makes an authorized call as it opens, which meets the expired token.
        PaymentDetailActivity payments = Robolectric.buildActivity(PaymentDetailActivity.class).setup().get();
        // The add-card view appearing is taken as the sign that the retried call came back.
        waitFor(() -> payments.findViewById(R.id.clAddCard).getVisibility() == View.VISIBLE);
        // The stored token matches the account's current one, so the renewal result was saved.
        assertEquals(a.accessToken, UserDataManager.getInstance().getUserData().getAccessToken());
    }

    @Test
    public void refusedRenewalLogsOutWithTheSessionExpiredMessage() throws Exception {
        Account a = backend.addAccount("otto@example.com", "secret", "Otto", null);
        storeUser(a, true);
        Context app = RuntimeEnvironment.getApplication();
        // A business flag and a receipt row are seeded so the last two assertions can show the
        // forced logout wiping both.
        app.getSharedPreferences("TGTG.PREF", Context.MODE_PRIVATE).edit().putBoolean("IS_BUSINESS", true).commit();
        new DatabaseHandler(app).getWritableDatabase().execSQL("INSERT INTO reciept (stockId) VALUES ('1')");
        backend.expireAccessToken(a.userId);
        // The account's refresh token no longer matches the stored one, so the renewal is refused.
        a.refreshToken = "rt-revoked";
        PaymentDetailActivity payments = Robolectric.buildActivity(PaymentDetailActivity.class).setup().get();
        // The logout starts a screen asynchronously; peek leaves the intent for follow.
        waitFor(() -> shadowOf(payments).peekNextStartedActivity() != null);
        LandingChooserActivity landing = follow(payments, LandingChooserActivity.class);
        // The expired-session message is shown on the landing that the logout opened.
        waitFor(() -> shows(landing.getWindow().getDecorView(), landing.getString(R.string.txt_error_token_expired)));
        assertFalse(UserDataManager.getInstance().isLoggedIn());
        // The forced logout empties the TGTG.PREF preferences entirely, not just the session keys.
        assertTrue(app.getSharedPreferences("TGTG.PREF", Context.MODE_PRIVATE).getAll().isEmpty());
        // The receipt table is emptied as well.
        assertEquals(0, DatabaseUtils.queryNumEntries(new DatabaseHandler(app).getReadableDatabase(), "reciept"));
    }
}
