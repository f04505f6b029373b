/*
 * Fills the activity's toolbar and settings-view fields from the given root view, and clears them
 * again on unbind. findRequiredViewAsType throws, naming the field, when an id is missing or the
 * view has another type.
 */
package com.app.tgtg.activities.user.notificationsettings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class NotificationSettingsActivity_ViewBinding implements Unbinder {

    private NotificationSettingsActivity target;

    @UiThread
    public NotificationSettingsActivity_ViewBinding(NotificationSettingsActivity target, View view) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.notificationSettingsView = Utils.findRequiredViewAsType(view, R.id.notification_settings_view, "field 'notificationSettingsView'", NotificationSettingsView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationSettingsActivity target = this.target;
        // Unbinding works only once; target is set to null first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.notificationSettingsView = null;
    }

}
