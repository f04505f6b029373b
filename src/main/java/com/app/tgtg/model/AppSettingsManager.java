/*
 * Lazily created process-wide holder for the latest AppSettings. Each setSettings call replaces
 * the previous object, and settings stays null until the first call.
 */
package com.app.tgtg.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AppSettingsManager {

    @Nullable
    private static AppSettingsManager instance;

    public static AppSettingsManager getInstance() {
        if(instance == null) {
            instance = new AppSettingsManager();
        }

        return instance;
    }

    @Nullable
    private AppSettings settings;

    public void setSettings(@NonNull AppSettings settings) {
        this.settings = settings;
    }
}
