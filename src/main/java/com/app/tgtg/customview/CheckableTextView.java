package com.app.tgtg.customview;

import androidx.appcompat.widget.AppCompatCheckedTextView;

/**
 * This class is used so we can use the state selector attribute "checked" in a TextView
 */
public class CheckableTextView extends AppCompatCheckedTextView {

	/**
	 * Only subclasses or classes in this package can call this constructor.
	 */
	protected CheckableTextView() {
		super(null, null);
	}
}
