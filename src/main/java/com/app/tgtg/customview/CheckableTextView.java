package com.app.tgtg.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

/**
 * This class is used so we can use the state selector attribute "checked" in a TextView
 */
public class CheckableTextView extends AppCompatCheckedTextView {

	/**
	 * The constructor layout inflation calls.
	 */
	public CheckableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
