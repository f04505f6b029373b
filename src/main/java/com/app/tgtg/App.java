package com.app.tgtg;

import android.app.Application;

import com.app.tgtg.analytics.AnalyticsManager;
import com.app.tgtg.analytics.LeanplumManager;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.UserDataManager;

/**
 * Sets up what every screen relies on. The system property backend.url, where set, points the app
 * at another backend than the one the code names.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        String backendUrl = System.getProperty("backend.url");
        if (backendUrl != null) {
            TooGoodToGoApi.getDefault().setBaseUrl(backendUrl);
        }
        UserDataManager.getInstance().initialize(this);
        LeanplumManager.getInstance().start(this);
        AnalyticsManager.getInstance(this).initFacebookLogger(this);
    }
}
