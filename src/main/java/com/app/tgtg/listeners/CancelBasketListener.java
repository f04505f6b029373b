package com.app.tgtg.listeners;

/**
 * Two callbacks, one for a confirmed cancel and one for a dismissed prompt.
 */
public interface CancelBasketListener {
    void onCancelConfirmed();

    void onCancelDismissed();
}
