/*
 * Custom LinearLayout holding the two settings switches. It inflates its own layout into itself,
 * binds the switches, gives both the same font, and forwards clicks to the presenter. The
 * presenter must be set through setPresenter before the first click, because both handlers call it
 * without checking. The presenter pushes state back in through the two setters, which only change
 * the checked state.
 */
package com.app.tgtg.activities.user.notificationsettings;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;

public class NotificationSettingsView extends LinearLayout implements NotificationSettingsContract.View {

    @BindView(R.id.notificationsSwitch)
    Switch notificationsSwitch;

    @BindView(R.id.newsletterSwitch)
    Switch newsletterSwitch;

    private NotificationSettingsContract.Presenter presenter;

    public NotificationSettingsView(Context context) {
        super(context);
        initViews();
    }

    public NotificationSettingsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's children to this view, so
        // ButterKnife.bind can find the switches beneath it.
        inflate(getContext(), R.layout.notification_settings_view, this);
        ButterKnife.bind(this);

        // Click listeners are used rather than checked-change listeners, so the presenter's
        // setChecked calls in start do not feed back as toggles.
        newsletterSwitch.setOnClickListener(this::onNewsletterClicked);
        notificationsSwitch.setOnClickListener(this::onNotificationsClicked);

        Typeface font = ResourcesCompat.getFont(getContext(), R.font.source_sans_pro_black);
        newsletterSwitch.setTypeface(font);
        notificationsSwitch.setTypeface(font);
    }

    private void onNewsletterClicked(View view) {
        // When the click listener runs, Switch has already toggled itself, so isChecked holds the
        // new state.
        presenter.onNewsletterToggled(newsletterSwitch.isChecked());
    }

    private void onNotificationsClicked(View view) {
        // No value is sent here; the switch toggles visually, and its state is reset from the
        // system setting the next time start runs.
        presenter.onNotificationSettingsClicked();
    }

    @Override
    public void setNewsletterSwitch(boolean enabled) {
        newsletterSwitch.setChecked(enabled);
    }

    @Override
    public void setNotificationSwitch(boolean enabled) {
        notificationsSwitch.setChecked(enabled);
    }

    @Override
    public void setPresenter(@NonNull NotificationSettingsContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
