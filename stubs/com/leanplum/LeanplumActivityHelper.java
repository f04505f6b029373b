// Stand-in for Leanplum's LeanplumActivityHelper: the stand-in shows no in-app messages, so
// there is nothing to track or defer.
package com.leanplum;

import android.app.Activity;
import android.app.Application;

public class LeanplumActivityHelper {

    public LeanplumActivityHelper(Activity activity) {
    }

    public static void enableLifecycleCallbacks(Application application) {
    }

    public static void deferMessagesForActivities(Class<?>... activityClasses) {
    }
}
