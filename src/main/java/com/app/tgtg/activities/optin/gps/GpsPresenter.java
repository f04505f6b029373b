/*
 * Drives the GPS opt-in. Accept asks for the location permission. Each exit, whether decline,
 * grant, denial or back, opens main with the saved onboarding status and then clears the signup
 * user. Only a grant opens main plainly; the other exits ask main to show the map.
 */
package com.app.tgtg.activities.optin.gps;

import com.app.tgtg.R;
import com.app.tgtg.activities.optin.OptInPresenter;
import com.app.tgtg.activities.optin.OptInView;
import com.app.tgtg.model.DataModelSignup;

public class GpsPresenter extends OptInPresenter implements GpsContract.Presenter {

    private final GpsContract.Navigation navigation;
    private final DataModelSignup dataModel;

    GpsPresenter(OptInView view, GpsContract.Navigation navigation, DataModelSignup dataModel) {
        super(view);
        this.navigation = navigation;
        this.dataModel = dataModel;
    }

    @Override
    public void initView(){
        view.setTitle(R.string.txt_gps_opt_in_title);
        view.setDescription(R.string.txt_gps_opt_in_description);
        view.setPositiveBtnText(R.string.txt_gps_opt_in_positive_btn);
        view.setNegativeBtnText(R.string.txt_gps_opt_in_maybe_later);
        view.setImage(R.drawable.gps_opt_in);
    }

    @Override
    public void onAccept() {
        // The cast below works only when the view is a GpsView, as GpsActivity supplies; the grant
        // or denial arrives later through the activity's result callback.
        trackEvent("Temp_GPS_Optin_Accepted");
        ((GpsContract.View) view).requestLocationPermission();
    }

    @Override
    public void onDecline() {
        trackEvent("Temp_GPS_Optin_Declined");
        // The status is read as the argument, and clearUser runs only after the next activity has
        // been started.
        navigation.openMap(dataModel.getSavedStatus());
        dataModel.clearUser();
    }

    @Override
    public void onStarted() {
        trackEvent("Temp_GPS_Optin_Started");
    }

    @Override
    public void onPermissionGranted(){
        trackEvent("Temp_GPS_Optin_Native_Accepted");
        navigation.openMain(dataModel.getSavedStatus());
        dataModel.clearUser();
    }

    @Override
    public void onPermissionDenied(){
        navigation.openMap(dataModel.getSavedStatus());
        dataModel.clearUser();
    }

    @Override
    public void onBackPressed() {
        navigation.openMap(dataModel.getSavedStatus());
        dataModel.clearUser();
    }
}
