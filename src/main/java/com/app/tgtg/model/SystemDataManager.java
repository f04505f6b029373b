/*
 * Lazily created holder of a Context, used to ask the system whether the app may post
 * notifications.
 */
package com.app.tgtg.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

public class SystemDataManager {

    @Nullable
    private static SystemDataManager instance = null;

    @NonNull
    private Context context;

    private SystemDataManager(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept; contexts passed on later calls are ignored.
     */
    public static SystemDataManager getInstance(Context context) {
        if (instance == null)
            instance = new SystemDataManager(context);
        return instance;
    }

    public boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
