/*
 * Tracks paging through a list: the items loaded so far, the current page number and whether more
 * pages remain. The constructor calls reset, so a new instance starts at page 0 with more pages
 * expected.
 */
package com.app.tgtg.model.AppState;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class PageableState<T> {
    @NonNull
    private ArrayList<T> items = new ArrayList<>();
    private int pageNumber;
    private boolean hasMore;

    public PageableState() {
        this.reset();
    }
    public void reset() {
        this.pageNumber = 0;
        this.hasMore = true;
        // The list is cleared in place rather than replaced, so the field stays non-null.
        this.items.clear();
    }
}
