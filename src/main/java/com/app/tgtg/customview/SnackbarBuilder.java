/*
 * Collects a message and an extra bottom margin, then show() makes a long Snackbar on the chosen
 * view and adds the margin to its layout params before showing it.
 */
package com.app.tgtg.customview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;

/**
 * Builds and shows a Material Snackbar on an activity's content view or on a given view,
 * optionally raised by a bottom margin (e.g. above a bottom navigation bar).
 */
public class SnackbarBuilder {

    @NonNull
    private final View view;
    private CharSequence message = "";
    private int bottomMargin;

    public SnackbarBuilder(@NonNull Activity activity) {
        // The activity's content root is used as the anchor, and Snackbar looks upward from it for
        // a suitable parent.
        this(activity.findViewById(android.R.id.content));
    }

    public SnackbarBuilder(@NonNull View view) {
        this.view = view;
    }

    public SnackbarBuilder setMessage(@StringRes int messageId) {
        // The string resource is resolved at once through the view's context, so a later
        // setMessage call replaces it.
        this.message = view.getContext().getString(messageId);
        return this;
    }

    public SnackbarBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public SnackbarBuilder setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        return this;
    }

    public void show() {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) snackbarView.getLayoutParams();
        // The margin is added to the Snackbar's own margin rather than replacing it: 16 px already
        // set plus 56 px given gives 72 px.
        params.bottomMargin += bottomMargin;
        snackbarView.setLayoutParams(params);
        snackbar.show();
    }
}
