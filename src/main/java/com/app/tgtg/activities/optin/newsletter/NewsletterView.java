package com.app.tgtg.activities.optin.newsletter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.app.tgtg.activities.optin.OptInView;

public class NewsletterView extends OptInView implements NewsletterContract.View {
    /**
     * Holds the same context as the parent's context field and is used only for the permission
     * check.
     */
    private final Context context2;

    public NewsletterView(Context context) {
        super(context);
        this.context2 = context;
    }

    // True while the location permission has not been granted yet
    @Override
    public boolean lacksLocationPermission() {
        return ContextCompat.checkSelfPermission(this.context2, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }
}
