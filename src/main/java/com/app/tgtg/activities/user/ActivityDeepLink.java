/*
 * Acts as the entry point for incoming URIs. Missing or non-hierarchical data just finishes the
 * activity. Other URIs are parsed into a DeepLink, and most restart the app at the splash screen
 * in a fresh task, carrying any payload. A payload with the action "settings" and a view is
 * handled here and never reaches the splash screen. The email view updates the newsletter opt-in
 * for signed-in users, and the notifications view opens the system notification settings.
 */
package com.app.tgtg.activities.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.ActivitySplash;
import com.app.tgtg.activities.user.notificationsettings.NotificationSettingsModel;
import com.app.tgtg.analytics.LeanplumManager;
import com.app.tgtg.model.DeepLink;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;

public class ActivityDeepLink extends ActivityBase {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    UserData userData = UserDataManager.getInstance().getUserData();

    Intent intent = getIntent();
    Uri data = intent.getData();

    if (data != null && data.isHierarchical()) {
      DeepLink deepLink = new DeepLink(data);

      Intent splashIntent = new Intent(this, ActivitySplash.class);
      // NEW_TASK together with CLEAR_TASK starts the splash screen as the only activity of a new
      // task, dropping whatever was open.
      splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
      splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

      if (deepLink.type.equals(DeepLink.DeepLinkType.LEANPLUM_PAYLOAD)) {
        splashIntent.putExtra("DeeplinkPayload", deepLink.payload);

        if (deepLink.payload.action.equalsIgnoreCase("settings")) {
          if (deepLink.payload.view != null) {
            // Email changes apply only to users with a non-empty id. Otherwise the notifications
            // check below does not match "email" either, so the activity just finishes.
            if (deepLink.payload.view.equalsIgnoreCase("email") && (userData != null && !userData.getUserId()
                .isEmpty())) {
              // Opt-in values other than "opt-in" or "opt-out" change nothing.
              if (deepLink.payload.emailOptIn != null && deepLink.payload.emailOptIn.equalsIgnoreCase("opt-in")) {
                updateNotificationSettings(true);
              } else if (deepLink.payload.emailOptIn != null && deepLink.payload.emailOptIn.equalsIgnoreCase("opt-out")) {
                updateNotificationSettings(false);
              }
            } else if (deepLink.payload.view.equalsIgnoreCase("notifications")) {
              Intent notificationSettingsIntent = new Intent();

              // Above API 25 the package goes in the platform extra. From API 21 to 25 it goes in
              // app_package with app_uid. Older versions open the app's details page instead.
              if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                notificationSettingsIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                notificationSettingsIntent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
              } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationSettingsIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                notificationSettingsIntent.putExtra("app_package", getPackageName());
                notificationSettingsIntent.putExtra("app_uid", getApplicationInfo().uid);
              } else {
                notificationSettingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                notificationSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                notificationSettingsIntent.setData(Uri.parse("package:" + getPackageName()));
              }
              startActivity(notificationSettingsIntent);
            }
          } else {
            startActivity(splashIntent);
          }
          // Every settings payload finishes here, whether or not a screen was started.
          finish();
        } else {
          startActivity(splashIntent);
          finish();
        }
      } else {
        startActivity(splashIntent);
        finish();
      }
    } else {
      finish();
    }
  }

  /**
   * Re-reads the user data and sends the newsletter flag only when the user id is non-null and
   * non-empty. It updates the local flag, then the server setting as "1" or "0", then the Leanplum
   * email opt-in.
   */
  private void updateNotificationSettings(boolean optIn) {
    UserData userData = UserDataManager.getInstance().getUserData();
    if (userData.getUserId() != null && !userData.getUserId().isEmpty()) {
      userData.setNewsletter(optIn);
      NotificationSettingsModel notificationSettingsModel = new NotificationSettingsModel(this);
      notificationSettingsModel.updateNotificationSettings("newsletter", optIn ? "1" : "0", null);
      LeanplumManager.getInstance().setEmailOptIn(optIn);
    } else {
      Log.v("UPDATE_NOTIF_SETTINGS", "userId missing");
    }
  }
}
