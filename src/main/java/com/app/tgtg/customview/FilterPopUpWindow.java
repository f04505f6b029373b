/*
 * Popup for editing store search filters: category, pickup time window, and whether only available
 * stores show. It edits a copy of the filter it is given and loads that copy into the toggles, the
 * range slider and the switch; on Confirm it writes the widgets back into the copy, passes the
 * copy to the listener and dismisses. Times are seconds since midnight on the slider and hour and
 * minute fields on the filter, and parseTime and onConfirm convert between the two.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.app.tgtg.R;
import com.app.tgtg.model.StoreFilter;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

public class FilterPopUpWindow extends PopupWindow {

    @BindView(R.id.tvStartTime)
    TextView tvStartTime;

    @BindView(R.id.tvEndTime)
    TextView tvEndTime;

    @BindView(R.id.btnConfirm)
    Button btnConfirm;

    @BindView(R.id.timeSetter)
    CrystalRangeSeekbar timeSetter;

    @BindView(R.id.switchShowSoldOut)
    Switch switchShowSoldOut;

    @BindView(R.id.toggleRestaurant)
    ToggleButton toggleRestaurant;

    @BindView(R.id.toggleBakeries)
    ToggleButton toggleBakeries;

    @BindView(R.id.toggleGreenies)
    ToggleButton toggleGreenies;

    @BindView(R.id.toggleSpecialties)
    ToggleButton toggleSpecialties;

    private FilterPopUpListener listener;
    private StoreFilter filter;

    public FilterPopUpWindow(Context context, FilterPopUpListener listener, StoreFilter filter) {
        super(context);

        // Save listener and filter
        this.listener = listener;
        // The popup edits only the object returned by copy(), and the caller sees the result only
        // through onFilterApplied.
        this.filter = filter.copy();

        // Setup view
        View view = LayoutInflater.from(context).inflate(R.layout.activity_search_filter_popup, null);
        setContentView(view);

        // Bind views
        ButterKnife.bind(this, view);

        // Set the view size
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Bind the filter state to the view
        bindFilterState();
    }

    /**
     * Binds the filter data to the view
     */
    private void bindFilterState() {
        // Bind category
        toggleRestaurant.setChecked(filter.category == 1);
        // Category codes, with the restaurant line above: 1 restaurant, 2 bakeries, 3 specialties,
        // 4 greenies; any other value, such as 0, leaves every toggle off.
        toggleBakeries.setChecked(filter.category == 2);
        toggleSpecialties.setChecked(filter.category == 3);
        toggleGreenies.setChecked(filter.category == 4);

        // Bind time
        if (parseTime(filter.getEndTime()) == 0) {
            // An end of 00:00 is read as the end of the day, so the upper thumb goes to 24 * 3600
            // = 86400 instead of 0; this has to run before the slider is set below, which reads
            // getEndTime again.
            filter.endHour = 24;
            filter.endMinute = 0;
        }

        // Slider values are seconds since midnight; for example, 17:30 becomes 63000.
        timeSetter.setMinStartValue(parseTime(filter.getStartTime())).setMaxStartValue(parseTime(filter.getEndTime())).apply();
        timeSetter.setOnRangeSeekbarChangeListener(this::updateTimeLabels);

        // Bind show only available
        switchShowSoldOut.setChecked(filter.showOnlyAvailable);

        // Set correct text on confirm
        btnConfirm.setText(R.string.txt_confirm);

        // Set a white background
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // Fix focus
        setFocusable(true);
    }

    private void updateTimeLabels(Number minValue, Number maxValue) {
        // Each value is turned into text and parsed back by formatTime.
        tvStartTime.setText(formatTime(String.valueOf(minValue)));
        tvEndTime.setText(formatTime(String.valueOf(maxValue)));
    }

    @OnClick({R.id.btnConfirm})
    public void onConfirm() {
        // Update start and end
        int startSeconds = timeSetter.getSelectedMinValue().intValue();
        int endSeconds = timeSetter.getSelectedMaxValue().intValue();
        // Seconds split into whole hours and remaining minutes: 63000 gives hour 17 and 63000 %
        // 3600 / 60 = 30 minutes, and 86400 gives 24:00.
        filter.startHour = (int) Math.floor(startSeconds / 3600);
        filter.startMinute = (int) Math.floor(startSeconds % 3600 / 60);

        filter.endHour = (int) Math.floor(endSeconds / 3600);
        filter.endMinute = (int) Math.floor(endSeconds % 3600 / 60);

        // Update availability
        filter.showOnlyAvailable = switchShowSoldOut.isChecked();

        // Update category
        if (toggleRestaurant.isChecked()) {
            // Checked toggles map back to the codes used in bindFilterState; onCategoryChanged
            // keeps at most one checked, and with none checked the category becomes 0.
            filter.category = 1;
        } else if (toggleBakeries.isChecked()) {
            filter.category = 2;
        } else if (toggleGreenies.isChecked()) {
            filter.category = 4;
        } else if (toggleSpecialties.isChecked()) {
            filter.category = 3;
        } else {
            filter.category = 0;
        }

        // And notify delegate
        if (listener != null) {
            // The listener receives the working copy, and then the popup closes.
            listener.onFilterApplied(filter);
        }

        dismiss();
    }


    @OnClick({R.id.btnReset, R.id.ivReset})
    public void onReset() {
        // Reset changes only the working copy and the widgets; nothing reaches the listener until
        // Confirm, which replaces these times with the slider's 0 to 86400 range.
        filter.startHour = 0;
        filter.startMinute = 0;
        filter.endHour = 0;
        filter.endMinute = 0;
        filter.category = 0;
        timeSetter.setMinStartValue(0).setMaxStartValue(24 * 3600).apply();

        toggleRestaurant.setChecked(false);
        toggleBakeries.setChecked(false);
        toggleGreenies.setChecked(false);
        toggleSpecialties.setChecked(false);

        switchShowSoldOut.setChecked(false);
    }

    @OnClick({R.id.ivClose})
    public void onClose(View v) {
        dismiss();
    }

    @OnCheckedChanged({R.id.toggleBakeries, R.id.toggleGreenies, R.id.toggleRestaurant, R.id.toggleSpecialties})
    public void onCategoryChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a newly checked toggle acts: it unchecks the other three, whose own callbacks
        // arrive here with isChecked false and do nothing, so at most one category stays checked;
        // unchecking the only checked toggle leaves none.
        if (isChecked) {
            if (buttonView != toggleRestaurant) {
                toggleRestaurant.setChecked(false);
                toggleRestaurant.setSelected(false);
            }

            if (buttonView != toggleBakeries) {
                toggleBakeries.setChecked(false);
                toggleBakeries.setSelected(false);
            }
            if (buttonView != toggleGreenies) {
                toggleGreenies.setChecked(false);
                toggleGreenies.setSelected(false);
            }
            if (buttonView != toggleSpecialties) {
                toggleSpecialties.setChecked(false);
                toggleSpecialties.setSelected(false);
            }
        }
    }


    /**
     * Formats the int time to display time format
     */
    private String formatTime(String sec) {
        // Seconds since midnight become zero-padded HH:MM; for example, 3660 gives 01:01 and 86400
        // gives 24:00.
        int minutes = (int) Math.floor((Integer.parseInt(sec) % 3600) / 60);
        int hours = (int) Math.floor(Integer.parseInt(sec) / 3600);

        return (hours < 10 ? "0" : "") + hours + ":" + (minutes < 10 ? "0" : "") + minutes;
    }

    /**
     * Converts from 00:00 to an int
     */
    private int parseTime(String time) {
        // Expects an H:MM string and counts 3600 s per hour and 60 s per minute, so 09:15 gives
        // 32400 + 900 = 33300; input without a colon or with non-digits makes it throw.
        String[] split = time.split(":");
        int seconds = Integer.parseInt(split[0]) * 3600 + Integer.parseInt(split[1]) * 60;
        Log.d("TAG", "Antal sekunder => " + seconds);
        return seconds;
    }

    public void show(View view) {
        // Centres the popup in the window holding the given view.
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public interface FilterPopUpListener {
        /**
         * Receives the edited copy when Confirm is pressed.
         */
        void onFilterApplied(StoreFilter filter);
    }
}
