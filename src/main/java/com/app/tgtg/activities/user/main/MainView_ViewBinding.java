/*
 * Connects MainView's annotated fields to views in the inflated layout and later releases them.
 * The constructor resolves each view id and assigns it to the matching field. unbind clears the
 * target and every field, so it can run only once per instance.
 */
package com.app.tgtg.activities.user.main;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.AlertBanner;
import com.app.tgtg.customview.EditTextAutoUnfocus;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

public class MainView_ViewBinding implements Unbinder {
    private MainView target;

    @UiThread
    public MainView_ViewBinding(MainView target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
        target.toolbarBackground = Utils.findRequiredViewAsType(source, R.id.toolbarBackground, "field 'toolbarBackground'", LinearLayout.class);
        target.btnDrawer = Utils.findRequiredViewAsType(source, R.id.btnDrawer, "field 'btnDrawer'", ImageButton.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.btnClearSearch = Utils.findRequiredViewAsType(source, R.id.btnClearSearch, "field 'btnClearSearch'", ImageButton.class);
        target.btnFilters = Utils.findRequiredViewAsType(source, R.id.btnFilters, "field 'btnFilters'", ImageButton.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditTextAutoUnfocus.class);
        target.alertBanner = Utils.findRequiredViewAsType(source, R.id.alertBanner, "field 'alertBanner'", AlertBanner.class);
        target.mBottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomNavigationView'", BottomNavigationView.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'mNavigationView'", NavigationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainView target = this.target;
        // A second unbind lands here because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind call fails fast.
        this.target = null;
        
        // Nulling every field drops MainView's references to the bound views; any MainView method
        // that reads one of them after this throws NullPointerException.
        target.toolbar = null;
        target.toolbarBackground = null;
        target.btnDrawer = null;
        target.tvTitle = null;
        target.btnClearSearch = null;
        target.btnFilters = null;
        target.etSearch = null;
        target.alertBanner = null;
        target.mBottomNavigationView = null;
        target.mDrawerLayout = null;
        target.mNavigationView = null;
    }
}
