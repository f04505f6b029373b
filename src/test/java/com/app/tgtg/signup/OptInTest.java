/*
 * Drives the screens that follow a signup under Robolectric: the welcome screen, the newsletter
 * opt-in and the GPS opt-in. Each test first creates an account through the app's API client
 * against the in-memory backend and stores the returned UserData in UserDataManager. For email
 * signups it also sets the signup state the terms step leaves, with afterEmailSignup. It then
 * builds a screen directly, taps it, and checks the started intent's target, its ONBOARDING_PATH
 * and DESTINATION extras, or the backend account. Whether location is granted decides where the
 * welcome and newsletter steps go, so allowLocation must run before the screen that checks it.
 */
package com.app.tgtg.signup;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.app.tgtg.AppTest;
import com.app.tgtg.R;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.activities.optin.newsletter.NewsletterActivity;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.activities.welcome.WelcomeActivity;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUser;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.robinhood.ticker.TickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.text.NumberFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Welcome screen, newsletter and GPS opt-ins after a signup. */
@RunWith(RobolectricTestRunner.class)
public class OptInTest extends AppTest {

    @Test
    public void welcomeGreetsCountsUpTheMembersAndContinuesToTheNewsletter() throws Exception {
        // The backend answers a signup with new_user_user_count equal to its number of accounts,
        // this new one included.
        UserData user = signedUp("Eva Moe", "eva@example.com");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("Eva", SignupTest.text(welcome, R.id.tvName));
        TickerView ticker = welcome.findViewById(R.id.totalNumber);
        // The ticker starts one below that count and has counted up to it by the time the continue
        // button shows. For example, a count of 3 shows 2 and then 3, formatted with the default
        // locale's grouping.
        assertEquals(NumberFormat.getInstance().format(user.getNewUserUserCount() - 1), ticker.getText());
        View next = welcome.findViewById(R.id.btnContinue);
        waitFor(() -> next.getVisibility() == View.VISIBLE);
        assertEquals(NumberFormat.getInstance().format(user.getNewUserUserCount()), ticker.getText());
        click(next);
        follow(welcome, NewsletterActivity.class);
    }

    @Test
    public void welcomeWithoutEmailSkipsTheNewsletter() throws Exception {
        // A third-party signup with an empty email: the backend creates the account with email "",
        // so the user has no email to offer the newsletter to.
        UserData user = TooGoodToGoApi.getDefault().getUserDataService()
                .signUpByThirdParty("Finn", "fb-token-finn", "2", "device", "", "2", "DK").execute().body();
        UserDataManager.getInstance().updateUserData(user);
        // Without the location permission the welcome screen continues to the GPS opt-in. Once it
        // is granted, a second welcome screen goes straight to main.
        assertEquals(GpsActivity.class.getName(), continueFromWelcome().getComponent().getClassName());
        allowLocation();
        assertEquals(MainActivity.class.getName(), continueFromWelcome().getComponent().getClassName());
    }

    @Test
    public void newsletterYesIsSavedThenTheGpsOptInOpens() throws Exception {
        UserData user = signedUp("Gus", "gus@example.com");
        NewsletterActivity newsletter = Robolectric.buildActivity(NewsletterActivity.class).setup().get();
        tap(newsletter, R.id.btnPositive);
        SignupTest.after(newsletter, GpsActivity.class);
        // The yes answer must reach the backend, where it sets the account's newsletter flag.
        assertTrue(backend.account(user.getUserId()).newsletter);
    }

    @Test
    public void newsletterLaterIsSavedThenMainOpensWhenLocationIsAllowed() throws Exception {
        UserData user = signedUp("Hal", "hal@example.com");
        // The flag is set to true first, so the false checked at the end can only come from the
        // app sending the later answer, not from the account's default of false.
        backend.account(user.getUserId()).newsletter = true;
        // Granting location before the screen opens makes the later answer go straight to main
        // instead of to the GPS opt-in.
        allowLocation();
        NewsletterActivity newsletter = Robolectric.buildActivity(NewsletterActivity.class).setup().get();
        tap(newsletter, R.id.btnNegative);
        Intent main = nextStarted(newsletter);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // 0 is only the fallback, so this checks that the extra is present and set to 1.
        assertEquals(1, main.getIntExtra("ONBOARDING_PATH", 0));
        assertTrue(newsletter.isFinishing());
        assertFalse(backend.account(user.getUserId()).newsletter);
    }

    @Test
    public void gpsYesAsksForLocationAndOpensMainWhenGranted() {
        afterEmailSignup();
        GpsActivity gps = Robolectric.buildActivity(GpsActivity.class).setup().get();
        tap(gps, R.id.btnPositive);
        // The shadow records the last permission request, which shows what the positive button
        // asked for.
        String[] asked = shadowOf(gps).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        // Granted on the application before the result is delivered, so the activity's own
        // permission checks agree with the GRANTED result passed in.
        allowLocation();
        gps.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent main = shadowOf(gps).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("ONBOARDING_PATH", 0));
        // When location is granted, main opens without a DESTINATION, unlike the three paths in
        // the next test, which send it to the map.
        assertNull(main.getStringExtra("DESTINATION"));
    }

    @Test
    public void gpsLaterDenialOrBackOpensMainOnTheMap() {
        // way 0 taps later, way 1 answers the permission request with a denial, and way 2 presses
        // back. Each round resets the signup state and builds a new GPS screen, and each must end
        // in main on the map.
        for (int way = 0; way < 3; way++) {
            afterEmailSignup();
            GpsActivity gps = Robolectric.buildActivity(GpsActivity.class).setup().get();
            if (way == 0) {
                tap(gps, R.id.btnNegative);
            } else if (way == 1) {
                tap(gps, R.id.btnPositive);
                // The denial is delivered directly with request code 1. Nothing in this test
                // grants location, so the permission state agrees with DENIED.
                gps.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        new int[]{PackageManager.PERMISSION_DENIED});
            } else {
                gps.onBackPressed();
            }
            Intent main = shadowOf(gps).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(1, main.getIntExtra("ONBOARDING_PATH", 0));
            assertEquals("GOTO_MAP", main.getStringExtra("DESTINATION"));
            assertTrue(gps.isFinishing());
        }
    }

    /** A user just signed up by email, stored as the terms step leaves it. */
    static UserData signedUp(String name, String email) throws IOException {
        // The account is created through the API client, so it exists in the backend before any
        // screen opens. The returned UserData carries the user id and the welcome count that the
        // tests compare with.
        UserData user = TooGoodToGoApi.getDefault().getUserDataService()
                .signUp(email, "secret", name, "2", "device", "DK", "").execute().body();
        UserDataManager.getInstance().updateUserData(user);
        afterEmailSignup();
        return user;
    }

    /** The signup state the terms step leaves behind: an email signup, saved status 1. */
    static void afterEmailSignup() {
        // The instance is not kept or handed to any screen, so these calls count only through the
        // signup state that DataModelSignup shares with the screens opened later.
        DataModelSignup signup = new DataModelSignup();
        signup.createEntryUser(EntryUser.TYPE_EMAIL);
        signup.setSavedStatus(1);
    }

    static void allowLocation() {
        // Grants fine location on the Robolectric application, so the opt-in screens opened
        // afterwards find it already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Opens the welcome screen, waits for its continue button and taps it; returns the next screen. */
    static Intent continueFromWelcome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View next = welcome.findViewById(R.id.btnContinue);
        waitFor(() -> next.getVisibility() == View.VISIBLE);
        click(next);
        return shadowOf(welcome).getNextStartedActivity();
    }
}
