/*
 * A vertical list layout whose vertical scrolling is switched off, so the RecyclerView never
 * scrolls its items vertically.
 */
package com.app.tgtg.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager with canScrollVertically() overridden.
 */
public class NoScrollLayoutManager  extends LinearLayoutManager {

    public NoScrollLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
