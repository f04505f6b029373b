package com.app.tgtg.settings;

import android.app.Activity;
import android.widget.TextView;

import com.app.tgtg.AppTest;
import com.app.tgtg.R;

import java.io.IOException;

import backend.BackendServer.Account;

/** A logged-in user for the settings screens, and their snackbar. */
abstract class SettingsBase extends AppTest {

    /** A new account (country DK, password "secret"). */
    static Account account() {
        return backend.addAccount("ann" + System.nanoTime() + "@example.com", "secret", "Ann", null);
    }

    static Account loggedIn() throws IOException {
        return logIn(account());
    }

    /** The text of the snackbar shown on the activity, or null. */
    static String snackbar(Activity activity) {
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
