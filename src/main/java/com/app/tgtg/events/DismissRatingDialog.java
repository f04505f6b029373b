package com.app.tgtg.events;

/**
 * Event whose rated flag is set once at construction and only read afterwards. The dialog closes
 * either way; the flag tells whether a rating was left.
 */
public class DismissRatingDialog {
    private boolean rated;

    public DismissRatingDialog(boolean rated) {
        this.rated = rated;
    }

    public boolean isRated() {
        return rated;
    }
}
