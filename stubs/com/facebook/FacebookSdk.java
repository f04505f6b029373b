// Stand-in for the Facebook SDK's FacebookSdk (com.facebook:facebook-android-sdk), not served by
// any registry: logs the application id the app sets.
package com.facebook;

import android.util.Log;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void setApplicationId(String appId) {
        Log.d("FacebookSdk", "setApplicationId: " + appId);
    }
}
