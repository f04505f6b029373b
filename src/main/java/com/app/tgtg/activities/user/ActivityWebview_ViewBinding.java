/*
 * Binds ActivityWebview's toolbar, web view, loading view, drawer and navigation view by id to the
 * activity's fields, and clears them in unbind, which throws if called twice.
 */
package com.app.tgtg.activities.user;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;
import com.google.android.material.navigation.NavigationView;

public class ActivityWebview_ViewBinding implements Unbinder {
    private ActivityWebview target;

    @UiThread
    public ActivityWebview_ViewBinding(ActivityWebview target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progress'", TGTGLoadingView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target before the fields marks the binding as released, so a later call throws
        // instead of clearing again.
        ActivityWebview target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.webView = null;
        target.progress = null;
        target.drawerLayout = null;
        target.navigationView = null;
    }
}
