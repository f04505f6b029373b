package com.app.tgtg.events;

/**
 * Event whose dismissed flag is set once at construction and only read afterwards.
 */
public class DismissRatingDialog {
    private boolean dismissed;

    public DismissRatingDialog(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public boolean isDismissed() {
        return dismissed;
    }
}
