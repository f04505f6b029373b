/*
 * Per-instance click throttle: a click within 1000 ms of the last accepted one is refused, and
 * refused clicks don't move that window.
 */
package com.app.tgtg.listeners.base;

import android.os.SystemClock;

public abstract class FilteredClickListener {

    private long lastClickTime = 0;

    protected boolean isClickAllowed() {
        if(SystemClock.elapsedRealtime() - lastClickTime < 1000)
            return false;
        lastClickTime = SystemClock.elapsedRealtime();
        return true;
    }
}
