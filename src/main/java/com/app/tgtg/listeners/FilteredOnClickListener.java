/*
 * Wraps a plain view click callback so that it passes through the inherited one-second throttle;
 * clicks inside the window, or with a null callback, are dropped silently.
 */
package com.app.tgtg.listeners;

import android.view.View;

import com.app.tgtg.listeners.base.FilteredClickListener;

public class FilteredOnClickListener extends FilteredClickListener implements View.OnClickListener {

    public interface IFilteredOnClickListener {

        void onFilteredClick(View v);
    }

    private IFilteredOnClickListener listener;

    public FilteredOnClickListener(IFilteredOnClickListener listener )
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if(isClickAllowed() && listener != null)
           listener.onFilteredClick(v);
    }
}
