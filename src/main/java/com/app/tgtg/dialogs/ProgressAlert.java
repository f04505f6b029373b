/*
 * Holds a progress alert's texts, with defaults from string resources that setSuccessText can
 * replace.
 */
package com.app.tgtg.dialogs;

import android.content.Context;

import com.app.tgtg.R;

public class ProgressAlert implements IProgressAlert {

    private Context context;
    private String loadingText;
    private String successText;
    private String errorText;
    private boolean cancelled;

    private IProgressConfirmCallback confirmCallback;

    /**
     * All three texts are read from resources through the given Context, cancelled starts false,
     * and no confirm callback is set.
     */
    public ProgressAlert(Context context) {
        this.context = context;
        this.loadingText = context.getString(R.string.txt_loading);
        this.successText = context.getString(R.string.txt_success);
        this.errorText = context.getString(R.string.txt_error);
        this.cancelled = false;
        this.confirmCallback = null;
    }

    @Override
    public void setSuccessText(String successText) {
        this.successText = successText;
    }
}
