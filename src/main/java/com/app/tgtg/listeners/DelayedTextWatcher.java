/*
 * Debounces text edits. Each change cancels the pending callback, and the end of each edit
 * schedules onTextSettled on the Android main thread 700 ms later, so a subclass hears once after
 * typing pauses. For example, keys at 0 and 500 ms give a single call at 1200 ms.
 */
package com.app.tgtg.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public abstract class DelayedTextWatcher implements TextWatcher {

    private Disposable debounceDisposable;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(debounceDisposable != null)
            debounceDisposable.dispose();
    }

    @Override
    public void afterTextChanged(Editable s) {
        debounceDisposable = AndroidSchedulers.mainThread().scheduleDirect(this::onTextSettled, 700, TimeUnit.MILLISECONDS);
    }

    public abstract void onTextSettled();
}
