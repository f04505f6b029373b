/*
 * GPS opt-in view that hands the permission request to its host, which must be a GpsActivity or
 * the cast fails.
 */
package com.app.tgtg.activities.optin.gps;

import android.content.Context;

import com.app.tgtg.activities.optin.OptInView;

public class GpsView extends OptInView implements GpsContract.View {
    public GpsView(Context context) {
        super(context);
    }

    @Override
    public void requestLocationPermission() {
        ((GpsActivity) context).requestLocationPermission();
    }
}
