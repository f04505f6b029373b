// Stand-in for Leanplum's LeanplumPushService: keeps the app's notification customizer. No
// Leanplum server sends pushes to the stand-in.
package com.leanplum;

public class LeanplumPushService {

    private static LeanplumPushNotificationCustomizer customizer;

    public static void setCustomizer(LeanplumPushNotificationCustomizer notificationCustomizer) {
        customizer = notificationCustomizer;
    }

    public static LeanplumPushNotificationCustomizer getCustomizer() {
        return customizer;
    }
}
