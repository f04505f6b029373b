/*
 * Hosts the GPS opt-in screen. It creates a GpsView as its content, wires a GpsPresenter with
 * navigation and signup data, and relays the system location-permission request and its result to
 * the presenter. Signup state in the shared user manager is restored on creation and saved with
 * the instance state, so it survives recreation.
 */
package com.app.tgtg.activities.optin.gps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUserManager;

public class GpsActivity extends ActivityBase {

    private EntryUserManager userManager;
    private GpsContract.Presenter presenter;
    GpsView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = new GpsView(this);
        setContentView(view);
        ButterKnife.bind(this);
        userManager = EntryUserManager.getInstance();
        userManager.restoreFromBundle(savedInstanceState);
        presenter = new GpsPresenter(view, new GpsNavigation(this), new DataModelSignup());

        applyInsetsPadding();
    }

    public void requestLocationPermission() {
        // When fine location is already granted no request is made, so no result callback follows.
        if (ContextCompat.checkSelfPermission(GpsActivity.this,
            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(GpsActivity.this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first result counts; an empty array, as after a cancelled request, is treated
        // as a denial.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            presenter.onPermissionGranted();
        } else {
            presenter.onPermissionDenied();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        userManager.saveToBundle(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the permission dialog, so texts and
        // image are set again each time.
        presenter.start();
    }

    @Override
    public void onBackPressed() {
        presenter.onBackPressed();
    }
}
