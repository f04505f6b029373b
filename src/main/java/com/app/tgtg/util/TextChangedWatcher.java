/*
 * Adapts TextWatcher to a one-method listener: the before and during callbacks do nothing, and
 * afterTextChanged passes the edited Editable to the listener given at construction.
 */
package com.app.tgtg.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands the edited text to a listener after every change.
 */
public class TextChangedWatcher implements TextWatcher {

    public interface OnTextChangedListener {
        void onTextChanged(Editable s);
    }

    private final OnTextChangedListener listener;

    public TextChangedWatcher(OnTextChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        listener.onTextChanged(s);
    }
}
