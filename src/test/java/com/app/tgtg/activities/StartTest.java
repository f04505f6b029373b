/*
 * Robolectric tests of the first screens, run against the backend server that AppTest starts for
 * the class. Each test builds ActivitySplash or LandingChooserActivity, drives the main looper and
 * uses follow to check which screen comes next. They cover server messages set through backend app
 * settings, the landing text switcher, and a hidden panel that changes the API base URL.
 * clearSettings undoes this shared state after each test.
 */
package com.app.tgtg.activities;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TextSwitcher;

import androidx.appcompat.app.AlertDialog;

import com.app.tgtg.AppConstants;
import com.app.tgtg.AppTest;
import com.app.tgtg.R;
import com.app.tgtg.activities.landing.chooser.LandingChooserActivity;
import com.app.tgtg.activities.landing.email.LandingEmailActivity;
import com.app.tgtg.data.TooGoodToGoApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash, server message, landing chooser, hidden server switch. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    /**
     * Runs after every test because the backend server and the AppConstants flag outlive one test,
     * and the message and server-switch tests change them.
     */
    @After
    public void clearSettings() {
        backend.setAppSetting("open_message_type", "");
        backend.setAppSetting("open_message_url", "");
        AppConstants.setEnabled(false);
    }

    @Test
    public void coldStartWithNobodyLoggedInOpensLanding() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        follow(splash, LandingChooserActivity.class);
    }

    @Test
    public void coldStartWithTheBackendUnreachableStillOpensLanding() {
        // Points the API client at localhost port 1, where the test expects calls to fail, and
        // checks that the splash still moves on to the landing.
        TooGoodToGoApi.getDefault().setBaseUrl("http://127.0.0.1:1/");
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        follow(splash, LandingChooserActivity.class);
    }

    @Test
    public void blockingServerMessageStopsTheApp() {
        backend.setAppSetting("open_message_type", "blocking");
        backend.setAppSetting("open_message_url", "http://127.0.0.1/maintenance");
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        ActivityServerMessage message = follow(splash, ActivityServerMessage.class);
        // The splash finishes once it hands over to a blocking message, and OK on that message
        // finishes it without starting anything, so the app goes no further.
        assertTrue(splash.isFinishing());
        click(message.findViewById(R.id.okBtn));
        assertTrue(message.isFinishing());
        assertNull(shadowOf(message).getNextStartedActivity());
    }

    @Test
    public void newServerMessageIsShownOnceThenTheAppGoesOn() {
        backend.setAppSetting("open_message_url", "http://127.0.0.1/news");
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        ActivityServerMessage message = follow(splash, ActivityServerMessage.class);
        click(message.findViewById(R.id.okBtn));
        // OK on a non-blocking message ends with result code 1. Robolectric does not pass results
        // between activities, so the test hands it to the splash with receiveResult, and the
        // splash then goes on.
        assertEquals(1, shadowOf(message).getResultCode());
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent, 1, null);
        follow(splash, LandingChooserActivity.class);

        // A second splash, with the same message URL still set, goes straight to the landing, so
        // the message counts as seen.
        ActivitySplash again = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        follow(again, LandingChooserActivity.class);
    }

    @Test
    public void landingChooserShowsItsTextsAndOpensEmailLanding() {
        LandingChooserActivity landing = Robolectric.buildActivity(LandingChooserActivity.class).setup().get();
        TextSwitcher switcher = landing.findViewById(R.id.description);
        Button email = landing.findViewById(R.id.btnLogin);
        waitFor(() -> email.getVisibility() == View.VISIBLE);
        String first = ((TextView) switcher.getCurrentView()).getText().toString();
        assertEquals(landing.getString(R.string.txt_text_switch_landing_number_one), first);
        // The switcher changes its description over time, so waitFor advances the clock until the
        // current text differs from the first.
        waitFor(() -> !((TextView) switcher.getCurrentView()).getText().toString().equals(first));
        assertEquals(landing.getString(R.string.txt_btn_continue_with_email), email.getText().toString());
        click(email);
        follow(landing, LandingEmailActivity.class);
    }

    @Test
    public void landingReattachedBeforeItsIntroRunsTheSliderOnce() {
        LandingChooserActivity landing = Robolectric.buildActivity(LandingChooserActivity.class).setup().get();
        View chooser = landing.findViewById(R.id.landingChooser);
        ViewGroup parent = (ViewGroup) chooser.getParent();
        // Detaching and re-adding the chooser runs its attach callbacks again before the intro has
        // run. The slider must still reach the third text and stay there for ten more seconds
        // instead of starting over.
        parent.removeView(chooser);
        parent.addView(chooser, chooser.getLayoutParams());
        TextSwitcher switcher = landing.findViewById(R.id.description);
        String last = landing.getString(R.string.txt_text_switch_landing_number_three);
        waitFor(() -> ((TextView) switcher.getCurrentView()).getText().toString().equals(last));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(last, ((TextView) switcher.getCurrentView()).getText().toString());
    }

    @Test
    public void sevenQuickTapsOnTheLogoSwitchTheServer() {
        LandingChooserActivity landing = Robolectric.buildActivity(LandingChooserActivity.class).setup().get();
        View logo = landing.findViewById(R.id.logoAnimation);
        // Seven clicks in a row on the logo open a popup. The switch and the spinner pick the
        // second server, and confirming the dialog changes the API base URL and enables
        // AppConstants.
        for (int i = 0; i < 7; i++) click(logo);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((Switch) popup.findViewById(R.id.switchTestServer)).setChecked(true);
        ((Spinner) popup.findViewById(R.id.spinnerServer)).setSelection(1);
        click(popup.findViewById(R.id.btnConfirm));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("https://backend-test1.api.example/", TooGoodToGoApi.getBaseUrl());
        assertTrue(AppConstants.isEnabled());
    }
}
