// Stand-in for the Facebook SDK's FacebookActivity, the login screen. No Facebook server: the
// account is the one set in the system properties facebook.token (required), facebook.name and
// facebook.email. With a token the login answers RESULT_OK with it; without, RESULT_CANCELED.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {

    public static final String EXTRA_TOKEN = "com.facebook.token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = System.getProperty("facebook.token");
        if (token == null || token.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, token));
        }
        finish();
    }
}
