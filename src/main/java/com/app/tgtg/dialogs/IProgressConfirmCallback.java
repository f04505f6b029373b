/*
 * Single callback run on confirm, as ErrorDialog's OK button does.
 */
package com.app.tgtg.dialogs;

public interface IProgressConfirmCallback {
    public void onConfirm();
}
