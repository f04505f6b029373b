/*
 * An image view that, when clicked, shows a popup holding help text taken from layout attributes.
 * The attribute constructor reads the text, the offsets and the centered flag, inflates the info
 * box as the popup content and registers the click handler. showPopup then places the popup either
 * at the bottom of the window or as a dropdown under the button, applying the same offsets in both
 * cases.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.app.tgtg.R;

public class HelpButton extends AppCompatImageView {
    PopupWindow popupWindow;

    private int offsetX;
    private int offsetY;

    /**
     * When true the popup appears at the bottom of the window; when false it is anchored below
     * this view.
     */
    private boolean centered;

    public HelpButton(Context context) {
        super(context);
    }

    public HelpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(
                attrs,
                R.styleable.HelpButton,
                0, 0);

        try {
            String text = array.getString(R.styleable.HelpButton_helpText);
            // Both offsets default to 0 when the attribute is absent and are read as plain ints.
            offsetX = array.getInt(R.styleable.HelpButton_offsetX, 0);
            offsetY = array.getInt(R.styleable.HelpButton_offsetY, 0);
            centered = array.getBoolean(R.styleable.HelpButton_centered, false);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView txt = (TextView) inflater.inflate(R.layout.info_box, null);
            txt.setText(text);

            // Create the popup window
            popupWindow = new PopupWindow(context);
            // The transparent background lets the inflated box draw its own look, and with outside
            // touches enabled a tap outside the popup dismisses it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            popupWindow.setContentView(txt);
            popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            setOnClickListener(this::onHelpClicked);
        } finally {
            // The recycle call sits in finally so the TypedArray is returned even if inflation
            // throws.
            array.recycle();
        }
    }

    private void onHelpClicked(View view) {
        showPopup();
    }

    public void showPopup() {
        if (centered) {
            popupWindow.showAtLocation(this, Gravity.BOTTOM, offsetX, offsetY);
        } else {
            popupWindow.showAsDropDown(this, offsetX, offsetY);
        }
    }


}
