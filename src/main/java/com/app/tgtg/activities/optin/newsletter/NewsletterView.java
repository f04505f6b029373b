/*
 * Opt-in view for the newsletter step that also answers whether the fine location permission is
 * still missing, which decides whether the GPS step follows.
 */
package com.app.tgtg.activities.optin.newsletter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.app.tgtg.activities.optin.OptInView;

public class NewsletterView extends OptInView implements NewsletterContract.View {
    public NewsletterView(Context context) {
        super(context);
    }

    // True while the location permission has not been granted yet
    @Override
    public boolean lacksLocationPermission() {
        // Checked fresh on each call rather than cached.
        return ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }
}
