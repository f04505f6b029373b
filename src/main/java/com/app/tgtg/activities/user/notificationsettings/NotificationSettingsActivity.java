/*
 * Hosts the notification settings screen: it inflates the layout, binds the toolbar and the
 * settings view, and builds a presenter from a model made with this activity, that bound view, and
 * a navigator. The presenter's start runs on every resume, so both switches are refreshed each
 * time the screen returns to the foreground. Toolbar navigation is sent through onBackPressed, so
 * both back paths play the same slide transition.
 */
package com.app.tgtg.activities.user.notificationsettings;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;

public class NotificationSettingsActivity extends ActivityBase implements NotificationSettingsContract.NavigatorProvider {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.notification_settings_view)
    NotificationSettingsView notificationSettingsView;

    private NotificationSettingsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_settings_activity);
        // Binding has to happen after setContentView and before the presenter is built, because
        // the presenter constructor calls setPresenter on notificationSettingsView straight away.
        ButterKnife.bind(this);

        presenter = new NotificationSettingsPresenter(new NotificationSettingsModel(this), notificationSettingsView);
        // The navigator must be set before any click or unauthorized server reply reaches the
        // presenter, because the presenter calls it without checking it first.
        presenter.setNavigator(createNavigator());

        setSupportActionBar(toolbar);
        setTitle(R.string.txt_notifications);
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);

        applyInsetsPadding();
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.presenter.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the slide animation replaces the default exit
        // transition of the finishing activity.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }

    public NotificationSettingsContract.Navigator createNavigator() {
        return new NotificationSettingsNavigator(this);
    }
}
