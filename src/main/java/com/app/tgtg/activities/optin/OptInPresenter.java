/*
 * Base presenter that holds the view and forwards analytics events to a singleton tracker; start
 * registers this presenter with the view before the subclass's initView fills in texts and image.
 */
package com.app.tgtg.activities.optin;

import com.app.tgtg.analytics.LeanplumManager;

public abstract class OptInPresenter implements OptInContract.Presenter {
    protected final OptInContract.View view;

    public OptInPresenter(OptInContract.View view) {
        this.view = view;
    }

    public void trackEvent(String eventName) {
        LeanplumManager.getInstance().track(eventName);
    }

    @Override
    public void start() {
        view.setPresenter(this);
        initView();
    }
}
