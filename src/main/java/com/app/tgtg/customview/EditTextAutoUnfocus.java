/*
 * An EditText that gives up focus when the user presses Back while the keyboard is up.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextAutoUnfocus extends AppCompatEditText {

    public EditTextAutoUnfocus(Context context) {
        super(context);
    }
    public EditTextAutoUnfocus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public EditTextAutoUnfocus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // onKeyPreIme sees the key before the input method does; only the press, not the release,
        // clears focus, and the event still goes to super so Back is handled as usual.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }

}
