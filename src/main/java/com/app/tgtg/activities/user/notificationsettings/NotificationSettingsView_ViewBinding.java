/*
 * Fills the view's two Switch fields from the given root view, and clears them again on unbind. A
 * missing id, or one that is not a Switch, makes findRequiredViewAsType throw an exception naming
 * the field.
 */
package com.app.tgtg.activities.user.notificationsettings;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class NotificationSettingsView_ViewBinding implements Unbinder {

    private NotificationSettingsView target;

    @UiThread
    public NotificationSettingsView_ViewBinding(NotificationSettingsView target, View view) {
        this.target = target;

        target.notificationsSwitch = Utils.findRequiredViewAsType(view, R.id.notificationsSwitch, "field 'notificationsSwitch'", Switch.class);
        target.newsletterSwitch = Utils.findRequiredViewAsType(view, R.id.newsletterSwitch, "field 'newsletterSwitch'", Switch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationSettingsView target = this.target;
        // Unbinding works only once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.notificationsSwitch = null;
        target.newsletterSwitch = null;
    }

}
