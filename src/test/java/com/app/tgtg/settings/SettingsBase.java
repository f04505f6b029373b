package com.app.tgtg.settings;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.tgtg.AppTest;
import com.app.tgtg.R;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.UserDataManager;

import java.io.IOException;
import java.time.Duration;

import backend.BackendServer.Account;

import static org.robolectric.Shadows.shadowOf;

/** A logged-in user for the settings screens, and the taps those screens take. */
abstract class SettingsBase extends AppTest {

    /** A new account (country DK, password "secret"). */
    static Account account() {
        return backend.addAccount("ann" + System.nanoTime() + "@example.com", "secret", "Ann", null);
    }

    /** Logs the account in through the app's login call and stores the session as LoginService does. */
    static Account logIn(Account a) throws IOException {
        UserDataManager.getInstance().updateUserData(TooGoodToGoApi.getDefault().getUserDataService()
                .login(a.email, a.password, "device", "install", "2", "").execute().body());
        return a;
    }

    static Account loggedIn() throws IOException {
        return logIn(account());
    }

    /** Waits out the one-second guard of the app's filtered click listeners, then clicks. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(view);
    }

    /** The text of the snackbar shown on the activity, or null. */
    static String snackbar(Activity activity) {
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
