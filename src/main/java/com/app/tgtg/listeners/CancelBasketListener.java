package com.app.tgtg.listeners;

/**
 * Result of a basket cancel request: one callback when it went through, one when it failed.
 */
public interface CancelBasketListener {
    void onBasketCancelled();

    void onCancelFailed();
}
