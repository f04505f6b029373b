package com.app.tgtg.activities.user.notificationsettings;

import com.app.tgtg.Navigation;
import com.app.tgtg.services.login.LogoutService;

public class NotificationSettingsNavigator implements NotificationSettingsContract.Navigator {

    private final NotificationSettingsActivity activity;

    public NotificationSettingsNavigator(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void openNotificationSettings() {
        Navigation.openAppNotificationSettings(activity);
    }

    /**
     * The session is no longer valid: the user is logged out and sent to landing.
     */
    @Override
    public void navigateToLogin() {
        new LogoutService(activity).logoutAndRedirect();
    }
}
