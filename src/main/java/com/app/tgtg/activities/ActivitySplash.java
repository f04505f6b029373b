/*
 * Shows the splash screen, asks the server for app settings, and then either shows a server
 * message or moves on. After the settings call, whatever its outcome, navigateAfterSplash runs
 * unless a message screen takes over. A logged-in user is logged in again through LoginService,
 * with this activity as listener. onLoginResult then routes by the launch intent's "destination"
 * extra, then its "DeeplinkPayload" extra, or else to the main screen. A non-blocking message is
 * opened for result 911, and onActivityResult resumes the same navigation when it returns.
 */
package com.app.tgtg.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.app.tgtg.AppConstants;
import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.AppSettings;
import com.app.tgtg.model.AppSettingsManager;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.notifications.DeeplinkPayload;
import com.app.tgtg.services.login.LoginService;
import com.app.tgtg.services.login.LogoutService;
import com.app.tgtg.util.LibFile;
import com.app.tgtg.util.Util;
import com.facebook.FacebookSdk;
import com.facebook.WebDialog;
import com.leanplum.LeanplumActivityHelper;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySplash extends AppCompatActivity implements LoginService.LoginListener {

    /**
     * Both flags are read once from the launch intent in onCreate and checked in onLoginResult.
     * When both extras are present, the destination extra wins.
     */
    boolean hasDestinationExtra;
    boolean hasDeeplinkExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ActivitySplash", "onCreate");

        new LeanplumActivityHelper(this);
        setTheme(R.style.AppThemeSystemBar);
        setContentView(R.layout.activity_splash);

        WebDialog.setWebDialogTheme(R.style.AppTheme);
        FacebookSdk.setApplicationId(AppConstants.getFacebookAppId());

        hasDestinationExtra = getIntent().hasExtra("destination");
        hasDeeplinkExtra = getIntent().hasExtra("DeeplinkPayload");

        loadAppSettings();
    }

    private void loadAppSettings() {
        final LibFile libFile = LibFile.getInstance(this);
        // The request sends the platform name, the OS release, a fixed app version name and code,
        // and the device language code.
        Call<AppSettings> appSettingsCall = TooGoodToGoApi.getDefault()
                .getUserDataService()
                .getAppSettings("android",
                        Build.VERSION.RELEASE,
                        "18.12.1",
                        157,
                        Locale.getDefault().getLanguage());
        appSettingsCall.enqueue(new Callback<AppSettings>() {
            @Override
            public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                // An unsuccessful or empty response does not stop startup: navigation continues
                // without storing any settings.
                if (!response.isSuccessful() || response.body() == null) {
                    navigateAfterSplash();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out_long);
                    return;
                }

                AppSettings appSettings = response.body();
                // Settings are stored only when statusCode is 1. With any other status the message
                // check is skipped and the flow falls through to navigateAfterSplash below.
                if (appSettings != null && appSettings.statusCode == 1) {
                    AppSettingsManager.getInstance().setSettings(appSettings);

                    // show the server message if it is blocking or its url has not been opened yet
                    boolean isBlocking = !appSettings.openMessageType.isEmpty() &&
                            appSettings.openMessageType.equalsIgnoreCase("blocking");
                    // The URL match ignores case. A last-seen URL of "x/Msg" suppresses a new URL
                    // of "x/msg", while a blocking message is shown regardless of the stored URL.
                    if (isBlocking ||
                            (!appSettings.openMessageUrl.isEmpty() && !appSettings.openMessageUrl.equalsIgnoreCase(libFile.getLastSeenServerMessageUrl()))) {

                        // The blocking flag is persisted through LibFile before the message screen
                        // opens.
                        libFile.setBlockApp(isBlocking);

                        Intent serverMsgIntent = new Intent(ActivitySplash.this, ActivityServerMessage.class);
                        serverMsgIntent.putExtra("MESSAGE_URL", appSettings.openMessageUrl);
                        serverMsgIntent.putExtra("BLOCK_APP", isBlocking);
                        // A blocking message finishes the splash, so login and routing do not
                        // continue from here. A non-blocking one waits for its result with request
                        // code 911.
                        if (isBlocking) {
                            startActivity(serverMsgIntent);
                            finish();
                        } else {
                            startActivityForResult(serverMsgIntent, 911);
                        }
                        // Returning here keeps navigateAfterSplash from also running while the
                        // message screen is up.
                        return;
                    }
                }
                navigateAfterSplash();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out_long);
            }

            @Override
            public void onFailure(Call<AppSettings> call, Throwable throwable) {
                // A network failure is handled like an empty response: the app continues without
                // server settings.
                navigateAfterSplash();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out_long);
            }
        });
    }

    /**
     * Login results come back asynchronously through the LoginListener methods of this activity,
     * not through a return value.
     */
    private void navigateAfterSplash() {
        UserDataManager userDataManager = UserDataManager.getInstance();
        if (userDataManager.isLoggedIn()) {
            new LoginService(this).login(this);
        } else {
            Navigation.openLanding(this, false);
        }
    }

    /**
     * Matching is by exact, case-sensitive string. Both spellings of favourites open the same
     * screen, and any unknown value opens home.
     */
    private void handleDestinationExtra(Intent intent) {
        String destination = intent.getStringExtra("destination");
        switch (destination) {
            case "home":
                Navigation.openHome(this, false);
                break;
            case "rating":
                if (intent.hasExtra("stock_id")) {
                    String stockId = intent.getStringExtra("stock_id");
                    // The third argument is true here, as for the "receiptsrate" deeplink action.
                    // The plain "receiptsdetails" action passes false.
                    Navigation.openReceipt(this, stockId, true);
                } else {
                    Navigation.openReceipts(this, false);
                }
                break;
            case "favorites":
                Navigation.openFavorites(this);
                break;
            case "favourites":
                Navigation.openFavorites(this);
                break;
            default:
                Navigation.openHome(this, false);
                break;
        }
    }

    private void handleDeeplinkPayload(Intent intent, UserData userData) {
        DeeplinkPayload deeplinkPayload = (DeeplinkPayload) intent.getSerializableExtra("DeeplinkPayload");
        // A payload or action that is missing falls back to the main screen.
        if (deeplinkPayload == null || deeplinkPayload.action == null) {
            Navigation.openMain(this, userData);
            return;
        }
        switch (deeplinkPayload.action) {
            case "storesfavorites":
                Navigation.openFavorites(this);
                break;
            case "stores":
                // The "map" view test is case-sensitive here and in "storesfilter". The "settings"
                // views are compared ignoring case.
                if (deeplinkPayload.view != null && deeplinkPayload.view.equals("map")) {
                    Navigation.openMap(this);
                } else {
                    Navigation.openMain(this, userData);
                }
                break;
            case "storesfilter":
                if (deeplinkPayload.filter != null) {
                    // The filter is saved under the current user's id before the map or home
                    // screen is opened.
                    LibFile.getInstance(this).setStoreFilter(userData.getUserId(), deeplinkPayload.filter);
                }

                if (deeplinkPayload.view != null && deeplinkPayload.view.equals("map")) {
                    Navigation.openMap(this);
                } else {
                    Navigation.openHome(this, false);
                }
                break;
            case "storesdetails":
                // With an empty targetId this falls back to the main screen instead of opening a
                // store.
                if (!deeplinkPayload.targetId.isEmpty()) {
                    Navigation.openStore(this, deeplinkPayload.targetId, true, false);
                } else {
                    Navigation.openMain(this, userData);
                }
                break;
            case "receipts":
                Navigation.openReceipts(this, false);
                break;
            case "receiptslast":
                Navigation.openReceipts(this, true);
                break;
            case "receiptsdetails":
                Navigation.openReceipt(this, deeplinkPayload.targetId, false);
                break;
            case "receiptsrate":
                Navigation.openReceipt(this, deeplinkPayload.targetId, true);
                break;
            case "settings":
                // "notifications" opens settings with the notification extra set. "email" opens
                // email settings, and any other or missing view opens plain settings.
                if (deeplinkPayload.view != null) {
                    if (deeplinkPayload.view.equalsIgnoreCase("notifications")) {
                        Navigation.openSettingsWithExtra(this, "SHOW_NOTIFICATION_SETTINGS", true, null);
                    } else if (deeplinkPayload.view.equalsIgnoreCase("email")){
                        Navigation.openEmailSettings(this, false);
                    }
                    else {
                        Navigation.openSettings(this);
                    }
                } else {
                    Navigation.openSettings(this);
                }
                break;
            default:
                Navigation.openMain(this, userData);
                break;
        }
    }

    @Override
    public void onLoginResult(int method, UserData userData) {
        // Routing priority is destination extra, then deeplink payload, then the main screen.
        if (hasDestinationExtra) {
            handleDestinationExtra(getIntent());
        } else if (hasDeeplinkExtra) {
            handleDeeplinkPayload(getIntent(), userData);
        } else {
            // The keyboard is hidden only when the login method is 4.
            if (method == 4)
                Util.hideKeyboard(this);
            Navigation.openMain(this, userData);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // server message closed, continue to the app
        if (requestCode == 911 && resultCode == 1) {
            navigateAfterSplash();
        }
    }

    @Override
    public void onLoginError(String message) {
        // A failed login sends the user to the landing screen instead of the main app.
        Navigation.openLanding(this, false);
    }

    @Override
    public void onLoginRequired() {
        Navigation.openLanding(this, false);
    }

    @Override
    public void onLogoutRequested() {
        (new LogoutService(this)).logout();
    }
}
