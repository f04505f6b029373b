/*
 * Turns the presenter's navigation requests into activity starts. Going to the main screen or to
 * the GPS screen starts the target and finishes the whole task affinity, so back does not return
 * to login. A store URL opens in the in-app web view, or in an external browser below API 19,
 * while the login activity stays.
 */
package com.app.tgtg.activities.login.emailPassword;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.activities.user.ActivityWebview;
import com.app.tgtg.activities.user.main.MainActivity;

public class LoginEmailPasswordNavigation implements LoginEmailPasswordContract.Navigator {

    private Activity activity;

    LoginEmailPasswordNavigation(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void navigateToMain(int onboardingPath) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("ONBOARDING_PATH", onboardingPath);
        activity.startActivity(intent);
        activity.finishAffinity();
    }

    @Override
    public void navigateToGps() {
        Intent intent = new Intent(activity, GpsActivity.class);
        activity.startActivity(intent);
        activity.finishAffinity();
    }

    @Override
    public void openStoreUrl(String url) {
        if (Build.VERSION.SDK_INT < 19) {
            openInBrowser(url);

        } else {
            Intent intent = new Intent(activity, ActivityWebview.class);
            intent.putExtra("MY_STORE_URL", url);
            activity.startActivity(intent);
        }
    }

    private void openInBrowser(String url) {
        if (url == null) {
            return;
        }

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }
}
