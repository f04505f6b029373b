/*
 * Shows the settings menu. onCreate inflates the layout and wires the toolbar, the version label
 * and the menu rows, and each row leads on through Navigation behind a click filter. Results from
 * child screens are matched only by result code to show a confirmation snackbar. The
 * change-password row is hidden when the stored user has a non-empty third-party id. That check
 * runs in setupViews, onResume and after each matched result, so the row disappears as soon as
 * such an id shows up.
 */
package com.app.tgtg.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.Country;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.Util;

public class ActivitySetting extends ActivityBase {

    /**
     * These are compared with resultCode, not requestCode, so any child screen that finishes with
     * 2 or 4 shows the matching message however it was started.
     */
    private static final int RESULT_PASSWORD_CHANGED = 2;
    private static final int RESULT_PASSCODE_CHANGED = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, because Android accepts window features only before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_setting);
        setupViews();
        applyInsetsPadding();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        Util.hideKeyboard(this);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideChangePasswordIfSet();
    }

    public void setupViews() {
        // Notify the user on success
        Intent intent = getIntent();
        // A missing extra reads as false, so the card-added snackbar appears only when the caller
        // set PAYMENT_SUCCESS to true.
        if (intent.getBooleanExtra("PAYMENT_SUCCESS", false)) {
            showSnackbar(R.string.txt_snack_card_added);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.txt_settings);
        // The navigation icon takes the same path as the system back button, including the slide
        // animation and hiding the keyboard.
        toolbar.setNavigationOnClickListener(this::onBackClicked);

        TextView tvVersion = findViewById(R.id.tvVersion);
        tvVersion.setText(Util.getAppVersion());

        findViewById(R.id.menu_profile).setOnClickListener(new FilteredOnClickListener(this::openProfile));
        findViewById(R.id.menu_change_password).setOnClickListener(new FilteredOnClickListener(this::openChangePassword));
        hideChangePasswordIfSet();
        findViewById(R.id.menu_payment).setOnClickListener(new FilteredOnClickListener(this::openPayment));
        findViewById(R.id.menu_notifications).setOnClickListener(new FilteredOnClickListener(this::openNotifications));
        findViewById(R.id.menu_contact_us).setOnClickListener(new FilteredOnClickListener(this::openContactUs));
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void openProfile(View v) {
        Navigation.openYourProfile(this, false, false);
    }

    private void openChangePassword(View v) {
        Navigation.openChangePassword(this);
    }

    private void openPayment(View v){
        Navigation.openPaymentDetail(this);
    }

    private void openNotifications(View v) {
        Navigation.openNotificationSettings(this, false);
    }

    /**
     * The contact link comes from the stored user's ISO country code through the matching Country
     * value's contactUrl.
     */
    private void openContactUs(View v) {
        UserData userData = UserDataManager.getInstance().getUserData();
        String country = userData.getCountry();
        Country countryEnum = Country.fromIso(country);
        Navigation.openLink(this, countryEnum.contactUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_PASSWORD_CHANGED) {
            showSnackbar(R.string.txt_snack_change_password);
            hideChangePasswordIfSet();
        }

        else if (resultCode == RESULT_PASSCODE_CHANGED){
            showSnackbar(R.string.txt_snack_passcode_changed);
            hideChangePasswordIfSet();
        }
    }

    private void showSnackbar(int messageId) {
        new SnackbarBuilder(this)
                .setMessage(messageId)
                .show();
    }

    /**
     * This only ever hides the row and nothing here makes it visible again, so once gone it stays
     * gone while the activity lives. A null or empty third-party id leaves the row as it is.
     */
    private void hideChangePasswordIfSet() {
        UserDataManager userDataManager = UserDataManager.getInstance();
        UserData userData = userDataManager.getUserData();
        if (userData.getThirdPartyId() != null && !"".equals(userData.getThirdPartyId()))  {
            findViewById(R.id.menu_change_password).setVisibility(View.GONE);
        }
    }
}
