/*
 * Connects the notification settings view to the model. start copies the current notification and
 * newsletter states into the switches and reports the notification state to analytics. Toggling
 * the newsletter sends the new value to the server and updates the cached data and analytics at
 * once, without waiting for the reply. The notification switch only asks the navigator to open the
 * settings screen.
 */
package com.app.tgtg.activities.user.notificationsettings;

import androidx.annotation.NonNull;

public class NotificationSettingsPresenter implements NotificationSettingsContract.Presenter {

    private NotificationSettingsModel model;

    private NotificationSettingsContract.View view;

    private NotificationSettingsContract.Navigator navigator;

    public NotificationSettingsPresenter(NotificationSettingsModel model, NotificationSettingsView view) {
        this.model = model;
        this.view = view;
        // The presenter registers with the view as it is built, so clicks that come before start
        // still reach it.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        view.setPresenter(this);
        view.setNotificationSwitch(model.isNotificationsEnabled());
        view.setNewsletterSwitch(model.isNewsletterSubscribed());
        model.setNotificationTracking(model.isNotificationsEnabled());
    }

    @Override
    public void onNewsletterToggled(boolean enabled) {
        // Example: enabled true sends key "newsletter" with value "1", and false sends "0".
        updateNewsletterSetting("newsletter", enabled ? "1" : "0");
        // Local and analytics state change right away, before the server replies, and keep the new
        // value whatever the reply is.
        model.setNewsletterSubscribed(enabled);
        model.setNewsletterTracking(enabled);
    }

    @Override
    public void onNotificationSettingsClicked() {
        navigator.openNotificationSettings();
    }

    public void setNavigator(@NonNull NotificationSettingsContract.Navigator navigator) {
        this.navigator = navigator;
    }

    private void updateNewsletterSetting(String key, String value) {
        model.updateNotificationSettings(key, value, new NotificationSettingsModel.Callback() {

            @Override
            public void onSuccess() {
                // Nothing to do
            }

            @Override
            public void onFailure() {
                // Nothing to do
            }

            @Override
            public void onUnauthorized() {
                // Only an unauthorized reply has an effect; it needs the navigator to have been
                // set already.
                navigator.navigateToLogin();
            }
        });
    }
}
