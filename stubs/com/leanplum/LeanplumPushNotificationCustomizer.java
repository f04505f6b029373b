// Stand-in for Leanplum's LeanplumPushNotificationCustomizer: the app's hook to shape a push
// notification.
package com.leanplum;

import android.app.Notification;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

public interface LeanplumPushNotificationCustomizer {

    void customize(NotificationCompat.Builder builder, Bundle notificationPayload);

    void customize(Notification.Builder builder, Bundle notificationPayload, Notification.Style notificationStyle);
}
