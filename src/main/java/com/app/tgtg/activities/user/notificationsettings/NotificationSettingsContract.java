/*
 * Groups the interfaces of the notification settings screen: the view shows two switches, the
 * presenter receives the user's actions, and the navigator leaves the screen for settings or
 * login.
 */
package com.app.tgtg.activities.user.notificationsettings;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;

public class NotificationSettingsContract {

    interface View extends BaseView<Presenter> {

        void setNotificationSwitch(boolean enabled);

        void setNewsletterSwitch(boolean enabled);

    }

    interface Presenter extends BasePresenter {

        void onNewsletterToggled(boolean enabled);

        void onNotificationSettingsClicked();

    }

    interface Navigator {

        void openNotificationSettings();

        void navigateToLogin();

    }

    /**
     * Has no members, so implementing it adds no obligations to the activity.
     */
    interface NavigatorProvider {
    }

}
