/*
 * Robolectric tests of Facebook login from the landing and from the Facebook email screen. The
 * sign-in outcome is driven by the facebook.token, name and email system properties.
 * signInToFacebook sets them and signOutOfFacebook clears them after each test. answerFacebook
 * takes the FacebookActivity request that the host started, builds that activity and feeds its
 * result back to the host. Accounts live on the backend server: tests add one with a Facebook id
 * to log in, or leave it out to reach sign-up.
 */
package com.app.tgtg.login;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.tgtg.AppTest;
import com.app.tgtg.R;
import com.app.tgtg.activities.landing.chooser.LandingChooserActivity;
import com.app.tgtg.activities.login.emailPassword.LoginEmailPasswordActivity;
import com.app.tgtg.activities.login.facebook.LoginFacebookActivity;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.activities.signup.terms.TermsActivity;
import com.app.tgtg.model.UserDataManager;
import com.facebook.FacebookActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Continue with Facebook through the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest extends AppTest {

    /**
     * System properties last for the whole JVM, so without this a test that sets none, such as the
     * cancelled login, would see the previous test's sign-in.
     */
    @After
    public void signOutOfFacebook() {
        System.clearProperty("facebook.token");
        System.clearProperty("facebook.name");
        System.clearProperty("facebook.email");
    }

    private static void signInToFacebook(String token, String name, String email) {
        System.setProperty("facebook.token", token);
        System.setProperty("facebook.name", name);
        System.setProperty("facebook.email", email);
    }

    /** Runs the Facebook sign-in screen the host started and hands its answer back to the host. */
    private static void answerFacebook(Activity host) {
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        // Clearing the host's started list stops a later follow from reading the Facebook request
        // back as the next screen.
        shadowOf(host).clearNextStartedActivities();
        assertEquals(FacebookActivity.class.getName(), request.intent.getComponent().getClassName());
        // Only create runs, and the host gets whatever result code and intent the Facebook
        // activity set during creation.
        FacebookActivity facebook = Robolectric.buildActivity(FacebookActivity.class, request.intent).create().get();
        shadowOf(host).receiveResult(request.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void knownFacebookAccountLogsInFromTheLanding() {
        // The account's Facebook id matches the token that sign-in gives, so the backend finds the
        // user and the landing goes on to the GPS opt-in.
        Account a = backend.addAccount("kim@example.com", null, "Kim", "fb-kim");
        signInToFacebook("fb-kim", "Kim", "kim@example.com");
        LandingChooserActivity landing = Robolectric.buildActivity(LandingChooserActivity.class).setup().get();
        click(landing.findViewById(R.id.btnFacebook));
        answerFacebook(landing);
        follow(landing, GpsActivity.class);
        assertEquals(a.userId, UserDataManager.getInstance().getUserData().getUserId());
    }

    @Test
    public void unknownFacebookAccountSignsUpOnTheTermsStep() {
        signInToFacebook("fb-new", "Nina", "nina@example.com");
        // The network country is set to dk so that the new account's country can be checked as DK,
        // in upper case.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("dk");
        LandingChooserActivity landing = Robolectric.buildActivity(LandingChooserActivity.class).setup().get();
        click(landing.findViewById(R.id.btnFacebook));
        answerFacebook(landing);
        TermsActivity terms = follow(landing, TermsActivity.class);
        ((CheckBox) terms.findViewById(R.id.cbTerms)).setChecked(true);
        click(terms.findViewById(R.id.btnSignup));
        // Sign-up finishes in the background, and a non-empty user id shows that the session was
        // stored.
        waitFor(() -> !UserDataManager.getInstance().getUserData().getUserId().isEmpty());
        Account created = backend.account(UserDataManager.getInstance().getUserData().getUserId());
        assertEquals("fb-new", created.facebookId);
        assertEquals("Nina", created.name);
        assertEquals("DK", created.country);
    }

    @Test
    public void cancelledFacebookLoginLeavesTheLandingUsable() {
        LandingChooserActivity landing = Robolectric.buildActivity(LandingChooserActivity.class).setup().get();
        click(landing.findViewById(R.id.btnFacebook));
        // With no sign-in properties set, the landing must start nothing and keep its login button
        // clickable.
        answerFacebook(landing);
        assertNull(shadowOf(landing).getNextStartedActivity());
        assertTrue(landing.findViewById(R.id.btnLogin).isClickable());
    }

    @Test
    public void failedProfileLookupLeavesTheLandingUsable() {
        signInToFacebook("fb-gil", "Gil", "gil@example.com");
        LandingChooserActivity landing = Robolectric.buildActivity(LandingChooserActivity.class).setup().get();
        click(landing.findViewById(R.id.btnFacebook));
        ShadowActivity.IntentForResult request = shadowOf(landing).getNextStartedActivityForResult();
        shadowOf(landing).clearNextStartedActivities();
        // The Facebook activity is created while the token is still set, so sign-in itself
        // succeeds before the lookup below fails.
        FacebookActivity facebook = Robolectric.buildActivity(FacebookActivity.class, request.intent).create().get();
        // The token is revoked before the profile is looked up, so the lookup answers an error.
        System.clearProperty("facebook.token");
        shadowOf(landing).receiveResult(request.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(landing).getNextStartedActivity());
        assertTrue(landing.findViewById(R.id.btnLogin).isClickable());
    }

    @Test
    public void facebookEmailScreenLogsInWithFacebook() throws Exception {
        backend.addAccount("fae@example.com", null, "Fae", "fb-fae");
        signInToFacebook("fb-fae", "Fae", "fae@example.com");
        // The screen returned by LoginTest.enterEmail, for an account that has a Facebook id, must
        // start LoginFacebookActivity.
        LoginFacebookActivity screen = follow(LoginTest.enterEmail("fae@example.com"), LoginFacebookActivity.class);
        click(screen.findViewById(R.id.btnFacebook));
        answerFacebook(screen);
        follow(screen, GpsActivity.class);
        assertEquals("fae@example.com", UserDataManager.getInstance().getUserData().getEmail());
    }

    @Test
    public void facebookEmailScreenCreatesAPassword() throws Exception {
        backend.addAccount("carl@example.com", null, "Carl", "fb-carl");
        LoginFacebookActivity screen = follow(LoginTest.enterEmail("carl@example.com"), LoginFacebookActivity.class);
        // Creating a password opens the email-password screen with the mail-sent info shown, and
        // the backend records a reset mail to the account's address.
        click(screen.findViewById(R.id.createPassword));
        LoginEmailPasswordActivity password = follow(screen, LoginEmailPasswordActivity.class);
        TextView info = password.findViewById(R.id.info);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(password.getString(R.string.txt_reset_password_mail_sent), info.getText().toString());
        assertEquals("carl@example.com", backend.mails.get(backend.mails.size() - 1).to);
    }

    @Test
    public void failedFacebookLoginStaysWithItsMessage() throws Exception {
        backend.addAccount("err@example.com", null, "Err", "fb-err");
        LoginFacebookActivity screen = follow(LoginTest.enterEmail("err@example.com"), LoginFacebookActivity.class);
        click(screen.findViewById(R.id.btnFacebook));
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).clearNextStartedActivities();
        // The host gets RESULT_OK with no data intent and without the Facebook activity ever
        // running. The screen must show the busy-servers toast and start nothing.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.txt_error_servers_are_busy), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
