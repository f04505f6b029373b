/*
 * A settings row that inflates its own layout, reads its title from a layout attribute and shows
 * it once inflation finishes. Click listeners are installed on the inner content view rather than
 * on the row itself.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tgtg.R;

public class SettingsMenuItem extends LinearLayout {
    private String title;

    public SettingsMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(
                attrs,
                R.styleable.SettingsMenuItem,
                0, 0);

        // The title is null when the attribute is unset, and the label then shows empty text.
        title = array.getString(R.styleable.SettingsMenuItem_menuTitle);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.settings_menu_item, this);

        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The stored title is applied here, after this view's inflation has finished.
        updateTitle();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only the inner content view receives the listener; the row itself never gets one, so
        // clicks outside the content area do nothing.
        findViewById(R.id.menu_content).setOnClickListener(l);
    }

    private void updateTitle() {
        TextView label = findViewById(R.id.title);
        label.setText(title);
    }
}
