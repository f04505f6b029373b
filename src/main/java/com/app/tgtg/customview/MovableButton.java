/*
 * A button that supplies its own CoordinatorLayout behavior, so that inside a CoordinatorLayout it
 * moves up out of a Snackbar's way instead of being covered. getBehavior builds a new behavior
 * object on every call.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class MovableButton extends AppCompatButton implements CoordinatorLayout.AttachedBehavior {
    public MovableButton(Context context) {
        super(context);
    }

    public MovableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public CoordinatorLayout.Behavior getBehavior() {
        return new CoordinatorLayout.Behavior<View>() {
            @Override
            public boolean layoutDependsOn(
                    CoordinatorLayout parent,
                    View child,
                    View dependency) {
                // Only Snackbar layouts count as dependencies; other siblings never move the
                // button.
                return dependency instanceof Snackbar.SnackbarLayout;
            }

            @Override
            public void onAttachedToLayoutParams(@NonNull CoordinatorLayout.LayoutParams params) {
                super.onAttachedToLayoutParams(params);
                // Dodging the bottom edge lifts the button by the height that a bottom-inset view
                // such as the Snackbar takes up.
                params.dodgeInsetEdges = Gravity.BOTTOM;
            }
        };
    }
}
