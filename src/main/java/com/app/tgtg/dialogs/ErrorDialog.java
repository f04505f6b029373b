/*
 * Shows an error message in an AlertDialog titled txt_error, with an optional OK button that runs
 * a confirm callback.
 */
package com.app.tgtg.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.app.tgtg.R;

public class ErrorDialog implements IErrorDialog {

    /**
     * Used both to build the dialog and to resolve the title string.
     */
    private Context context;

    public ErrorDialog(Context context) {
        this.context = context;
    }

    @Override
    public void showError(String error) {
        showErrorWithCallback(error, null);
    }

    /**
     * With a null callback the txt_ok listener is never attached, so only the title and message
     * are set before show() runs.
     */
    public void showErrorWithCallback(String error, IProgressConfirmCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.txt_error))
                .setMessage(error);

        if (callback != null) {
            // The lambda forwards the click to runConfirmCallback, and AlertDialog dismisses
            // itself after the positive button by default.
            builder.setPositiveButton(R.string.txt_ok, (dialogInterface, which) -> ErrorDialog.runConfirmCallback(callback, dialogInterface, which));
        }

        builder.show();

    }

    private static void runConfirmCallback(IProgressConfirmCallback callback, DialogInterface dialogInterface, int which) {
        callback.onConfirm();
    }
}
