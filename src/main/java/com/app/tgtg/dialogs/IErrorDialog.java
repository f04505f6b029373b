/*
 * Contract for showing an error message string to the user.
 */
package com.app.tgtg.dialogs;

public interface IErrorDialog {
    public void showError(String error);
}
