/*
 * Tests the profile screen's edit and save with field validation, the export-data and
 * delete-account actions that each require typing the account's email into a popup, and the
 * confirm-details screen that the splash opens for an account flagged for confirmation. Fields are
 * filled through small helpers that set text in any view tree, including popup contents, and the
 * outcomes are checked on the backend account, the local user data, toasts, snackbars and the next
 * started activity. Countries are picked from the popup by their index in the supported-country
 * list, so that list and the popup must be in the same order.
 */
package com.app.tgtg.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivitySplash;
import com.app.tgtg.activities.landing.chooser.LandingChooserActivity;
import com.app.tgtg.activities.user.ActivityConfirmDetails;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.activities.user.yourProfil.YourProfileActivity;
import com.app.tgtg.model.Country;
import com.app.tgtg.model.UserDataManager;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, export my data, delete my account, confirm basic details. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends SettingsBase {

    /**
     * Works on any root view, so it fills fields both on the screen and inside popups.
     */
    private static void set(View screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String error(View screen, int layoutId) {
        CharSequence error = ((TextInputLayout) screen.findViewById(layoutId)).getError();
        // Returns null when the layout shows no error, so a test can compare directly with an
        // expected message.
        return error == null ? null : error.toString();
    }

    /** Picks the country in the country popup that the clicked field opened. */
    private static void pickCountry(View field, Country country) {
        click(field);
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.countryList);
        // The popup rows are assumed to follow the order of getSupportedCountries; a country
        // missing from it gives position -1.
        int position = Arrays.asList(Country.getSupportedCountries()).indexOf(country);
        // A null view is enough here because the list's click listener only uses the position.
        list.performItemClick(null, position, position);
    }

    @Test
    public void profileIsEditedAndSavedAndAnInvalidEmailOrPhoneShowsItsError() throws Exception {
        Account a = loggedIn();
        YourProfileActivity profile = Robolectric.buildActivity(YourProfileActivity.class).setup().get();
        View screen = profile.findViewById(R.id.clProfil).getRootView();
        // A new account from account() is named Ann with country DK, which shows the +45 prefix.
        assertEquals("Ann", ((TextView) screen.findViewById(R.id.etName)).getText().toString());
        assertEquals("+45", ((TextView) screen.findViewById(R.id.etPhonePrefix)).getText().toString());
        // The edit icon makes the fields editable; the done icon below validates and saves.
        click(screen.findViewById(R.id.ivEdit));

        set(screen, R.id.etEmail, "bo@");
        // "bo@" fails the email check, so saving stops with the email error.
        click(screen.findViewById(R.id.ivDone));
        assertEquals(profile.getString(R.string.txt_err_valid_email), error(screen, R.id.inputLayoutEmail));

        set(screen, R.id.etEmail, "bo" + a.userId + "@example.com");
        set(screen, R.id.etPhoneNumber, "123");
        // With a valid email, a three-digit phone number is rejected, so the save stops at the
        // phone field.
        click(screen.findViewById(R.id.ivDone));
        assertEquals(profile.getString(R.string.txt_please_provide_valid_phonenumber), error(screen, R.id.inputLayoutPhoneNumber));

        set(screen, R.id.etName, "Bo");
        set(screen, R.id.etPhonePrefix, "+44");
        set(screen, R.id.etPhoneNumber, "7911123456");
        pickCountry(screen.findViewById(R.id.etCountryText), Country.GB);
        click(screen.findViewById(R.id.ivDone));
        // Waiting on the backend name shows the save request has arrived; the other fields are
        // then checked on the same account.
        waitFor(() -> a.name.equals("Bo"));
        assertEquals("bo" + a.userId + "@example.com", a.email);
        assertEquals("7911123456", a.phone);
        assertEquals("+44", a.dialCode);
        assertEquals("GB", a.country);
        waitFor(() -> snackbar(profile) != null);
        assertEquals(profile.getString(R.string.txt_snack_profil_updated), snackbar(profile));
        // The local user data is updated as well, not only the backend account.
        assertEquals("Bo", UserDataManager.getInstance().getUserData().getDisplayName());
        // After a successful save the fields are locked again.
        assertFalse(screen.findViewById(R.id.etName).isEnabled());
    }

    /** Opens the confirmation popup with the button and types the email into it. */
    private static void confirmWithEmail(View screen, int button, String email) {
        click(screen.findViewById(button));
        // The popup is read from the latest window the application shows, so it must be the one
        // this button has just opened.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        set(popup, R.id.etEmail, email);
        click(popup.findViewById(R.id.btnOk));
    }

    @Test
    public void myDataIsExportedOnlyAfterTypingTheAccountsEmail() throws Exception {
        Account a = loggedIn();
        YourProfileActivity profile = Robolectric.buildActivity(YourProfileActivity.class).setup().get();
        View screen = profile.findViewById(R.id.clProfil).getRootView();
        confirmWithEmail(screen, R.id.btnSendData, "someone@example.com");
        assertEquals(profile.getString(R.string.txt_profil_email_dont_match), ShadowToast.getTextOfLatestToast());
        // A mismatched email must stop the export before any mail is sent to the account.
        assertTrue(backend.mails.stream().noneMatch(m -> m.to.equals(a.email)));

        // Surrounding spaces and upper case are still accepted, so the screen trims and compares
        // the email regardless of case.
        confirmWithEmail(screen, R.id.btnSendData, " " + a.email.toUpperCase() + " ");
        waitFor(() -> backend.mails.stream().anyMatch(m -> m.to.equals(a.email) && m.subject.equals("Your data")));
        waitFor(() -> ("We have sent your data to " + a.email).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deletingTheAccountAfterTypingItsEmailLogsOut() throws Exception {
        Account a = loggedIn();
        YourProfileActivity profile = Robolectric.buildActivity(YourProfileActivity.class).setup().get();
        View screen = profile.findViewById(R.id.clProfil).getRootView();
        // An empty email is rejected with its own message, before any match check.
        confirmWithEmail(screen, R.id.btnDeleteUser, "");
        assertEquals(profile.getString(R.string.txt_err_email), ShadowToast.getTextOfLatestToast());

        confirmWithEmail(screen, R.id.btnDeleteUser, a.email);
        // A matching email opens a second confirmation dialog; only its positive button deletes
        // the account.
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(profile.getString(R.string.txt_profil_alert_description), shadowOf(sure).getMessage().toString());
        click(sure.getButton(DialogInterface.BUTTON_POSITIVE));
        follow(profile, LandingChooserActivity.class);
        // The backend no longer knows the account, and the local session is logged out.
        assertNull(backend.account(a.userId));
        assertFalse(UserDataManager.getInstance().isLoggedIn());
    }

    @Test
    public void aUserWhoseBasicInfoNeedsConfirmingConfirmsItWithTheNewsletterChoice() throws Exception {
        Account a = account();
        // The flag is set before logIn so the session returned at login carries it and the splash
        // routes to the confirm screen.
        a.confirmBasicInfo = true;
        logIn(a);

        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        ActivityConfirmDetails confirm = follow(splash, ActivityConfirmDetails.class);
        View button = confirm.findViewById(R.id.btnConfirm);
        // The confirm button stays disabled until a country is chosen and the terms are accepted.
        assertFalse(button.isEnabled());
        pickCountry(confirm.findViewById(R.id.etCountryText), Country.DK);
        click(confirm.findViewById(R.id.cb_newsletter));
        click(confirm.findViewById(R.id.cbTerms));
        assertTrue(button.isEnabled());

        set(confirm.findViewById(android.R.id.content), R.id.etEmail, account().email);
        // account() creates another account, so this email is already taken; the backend's refusal
        // must show the servers-busy toast and bring the form back without the progress bar.
        tap(button);
        waitFor(() -> confirm.getString(R.string.txt_error_servers_are_busy).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.scrollViewProfil).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.pbHeaderProgress).getVisibility());

        set(confirm.findViewById(android.R.id.content), R.id.etEmail, a.email);
        // With the account's own email, confirming opens the main screen, saves the newsletter
        // choice and country, and clears the confirmation flag locally.
        tap(button);
        Intent main = nextStarted(confirm);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("UPDATED_PROFILE", false));
        assertTrue(a.newsletter);
        assertEquals("DK", a.country);
        assertFalse(UserDataManager.getInstance().getUserData().isConfirmBasicInfo());
    }
}
