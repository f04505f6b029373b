/*
 * Walks the email signup screens under Robolectric (name, password, then terms with country and
 * tick) and checks their errors and the account the backend ends up holding. Each test seeds
 * DataModelSignup with what the earlier steps would have stored and builds the screen it starts
 * from. type and after move from one screen to the next: they fill the shared text field, click
 * continue and wait for the started activity. tapSignUp covers the network call: it polls the main
 * looper until Retrofit has queued the answer, and only then lets the screen run on. OptInTest
 * also uses text and after.
 */
package com.app.tgtg.signup;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.app.tgtg.AppTest;
import com.app.tgtg.R;
import com.app.tgtg.activities.signup.createPassword.SignupPasswordActivity;
import com.app.tgtg.activities.signup.name.SignupNameActivity;
import com.app.tgtg.activities.signup.terms.TermsActivity;
import com.app.tgtg.activities.welcome.WelcomeActivity;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up by email with first name, password, country and terms. */
@RunWith(RobolectricTestRunner.class)
public class SignupTest extends AppTest {

    @Test
    public void newEmailSignsUpThroughNamePasswordAndTerms() throws Exception {
        SignupNameActivity name = signupName("ann@example.com");
        // The description embeds the email that signupName put in DataModelSignup.
        assertEquals("You are signing up with ann@example.com. What is your name?", text(name, R.id.description));
        type(name, "Ann Lee");
        SignupPasswordActivity password = after(name, SignupPasswordActivity.class);
        // Only the first word of the typed name, Ann, is used in the greeting, while the backend
        // below stores the full name.
        assertEquals("Hi Ann, choose a password for your account.", text(password, R.id.description));
        type(password, "secret");
        TermsActivity terms = after(password, TermsActivity.class);

        // Picks the sixth entry of the country popup. The backend upper-cases the code it receives
        // and maps "uk" to "GB", and the account is expected to hold GB.
        chooseCountry(terms, 5);
        click(terms.findViewById(R.id.cbTerms));
        tapSignUp(terms);
        WelcomeActivity welcome = after(terms, WelcomeActivity.class);
        // 0 is only the fallback, so the welcome screen must have been started with
        // ONBOARDING_PATH set to 1.
        assertEquals(1, welcome.getIntent().getIntExtra("ONBOARDING_PATH", 0));

        // The account is read back from the backend, which stores the name and the password
        // exactly as the form sent them.
        BackendServer.Account account = backend.accountByEmail("ann@example.com");
        assertEquals("Ann Lee", account.name);
        assertEquals("secret", account.password);
        assertEquals("GB", account.country);
    }

    @Test
    public void emptyNameAndShortPasswordShowTheirErrors() {
        SignupNameActivity name = signupName("bo@example.com");
        // An empty name shows the name error and starts no next screen.
        type(name, "");
        assertEquals(name.getString(R.string.txt_hint_name_error), text(name, R.id.tvError));
        assertNull(shadowOf(name).getNextStartedActivity());

        type(name, "Bo");
        SignupPasswordActivity password = after(name, SignupPasswordActivity.class);
        // A three-character password is refused with the short-password error, the error is made
        // visible and the step stays put.
        type(password, "abc");
        assertEquals(password.getString(R.string.txt_error_password_less_than_4), text(password, R.id.tvError));
        assertEquals(View.VISIBLE, password.findViewById(R.id.tvError).getVisibility());
        assertNull(shadowOf(password).getNextStartedActivity());
    }

    @Test
    public void termsNeedACountryAndTheTickBeforeSignUp() {
        TermsActivity terms = terms("cy@example.com", "Cy");
        View signup = terms.findViewById(R.id.btnSignup);
        // Ticking before a country is chosen is refused: a toast asks for a country, the box stays
        // unchecked and sign up stays disabled.
        click(terms.findViewById(R.id.cbTerms));
        assertEquals(terms.getString(R.string.txt_please_choose_country), ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) terms.findViewById(R.id.cbTerms)).isChecked());
        assertFalse(signup.isEnabled());

        chooseCountry(terms, 0);
        click(terms.findViewById(R.id.cbTerms));
        assertTrue(signup.isEnabled());
        // Unticking disables sign up again, so once a country is set the button follows the box.
        click(terms.findViewById(R.id.cbTerms));
        assertFalse(signup.isEnabled());
    }

    @Test
    public void signUpWithARegisteredEmailShowsTheServersMessageAndStays() throws Exception {
        // Registers the email beforehand. The backend's signup then answers HTTP 200 with
        // status_code 3 and the message checked below, and creates no account.
        backend.addAccount("dan@example.com", "other", "Dan", null);
        TermsActivity terms = terms("dan@example.com", "Dan");
        chooseCountry(terms, 0);
        click(terms.findViewById(R.id.cbTerms));
        tapSignUp(terms);
        // The answer arrives asynchronously, so the test waits for a toast to appear rather than
        // checking right after the tap.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This email is already registered", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(terms).getNextStartedActivity());
        // After the failure no screen was started and the button is clickable again.
        assertTrue(terms.findViewById(R.id.btnSignup).isClickable());
    }

    /** The name step as the email landing opens it for an unknown email. */
    static SignupNameActivity signupName(String email) {
        DataModelSignup signup = new DataModelSignup();
        signup.createEntryUser(EntryUser.TYPE_EMAIL);
        signup.setEmail(email);
        return Robolectric.buildActivity(SignupNameActivity.class).setup().get();
    }

    /** The terms step after the name and password steps. */
    static TermsActivity terms(String email, String name) {
        DataModelSignup signup = new DataModelSignup();
        signup.createEntryUser(EntryUser.TYPE_EMAIL);
        signup.setEmail(email);
        signup.setFirstName(name);
        signup.setPassword("secret");
        return Robolectric.buildActivity(TermsActivity.class).setup().get();
    }

    static void type(Activity screen, String input) {
        ((EditText) screen.findViewById(R.id.textField)).setText(input);
        click(screen.findViewById(R.id.btnContinue));
    }

    /**
     * Taps sign up and waits until the backend's answer is queued on the main thread before the
     * screen runs on: on a device the logo loops until the answer is in, while Robolectric plays
     * an endless animation only twice.
     */
    static void tapSignUp(TermsActivity terms) throws InterruptedException {
        terms.findViewById(R.id.btnSignup).performClick();
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // Polls every 10 ms for at most 1000 rounds, about 10 seconds. If nothing is queued by
        // then it returns without failing, and the assertions that follow decide the test.
        for (int i = 0; i < 1000 && !answerQueued(queue); i++) Thread.sleep(10);
    }

    private static boolean answerQueued(MessageQueue queue) {
        // MessageQueue links in new messages while holding its own monitor. Locking it here lets
        // the walk read a consistent chain of mMessages and next fields while the network thread
        // may be posting.
        synchronized (queue) {
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                // A pending message whose Runnable comes from a retrofit2 class counts as the
                // signup answer. Any other queued work is skipped over.
                if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith("retrofit2.")) return true;
            }
        }
        return false;
    }

    static void chooseCountry(TermsActivity terms, int position) {
        click(terms.findViewById(R.id.etCountryText));
        // Clicking the country field opens a popup window. The list is taken from the latest popup
        // recorded by the shadow application.
        ListView countries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.countryList);
        shadowOf(countries).performItemClick(position);
    }

    /** Waits, with the clock running for the screens' animations, until the next screen is started. */
    static <T extends Activity> T after(Activity from, Class<T> expected) {
        // peekNextStartedActivity leaves the intent in place, so follow can still take it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, expected);
    }
}
