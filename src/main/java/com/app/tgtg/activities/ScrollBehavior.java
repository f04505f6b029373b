package com.app.tgtg.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class ScrollBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    private static int STATE_HIDDEN = 1;
    private static int STATE_IDLE = 0;
    private int maxOffset;
    private int scrollState;
    private int headerOffset;
    private View firstView;
    private View secondView;

    public ScrollBehavior(View firstView, View secondView) {
        this.scrollState = STATE_IDLE;
        this.headerOffset = 0;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, int layoutDirection) {
        // The limit is recomputed on every layout from the taller view. With heights 120 and 80,
        // maxOffset is 120, so headerOffset cannot go below -120.
        maxOffset = Math.max(firstView.getHeight(), secondView.getHeight());
        return super.onLayoutChild(coordinatorLayout, child, layoutDirection);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (dyConsumed > 0) { // hide
            // Hiding moves half of the consumed scroll, with at least 1px: dyConsumed 7 moves 3,
            // and dyConsumed 1 moves 1. Showing, below, moves the full distance, so headers come
            // back faster than they leave.
            headerOffset -= Math.max(dyConsumed / 2, 1);
            headerOffset = Math.max(headerOffset, -maxOffset);
            firstView.setTranslationY(headerOffset);
            secondView.setTranslationY(-headerOffset);
        } else if (dyConsumed < 0) { // show
            headerOffset -= dyConsumed;
            headerOffset = Math.min(headerOffset, 0);
            firstView.setTranslationY(headerOffset);
            secondView.setTranslationY(-headerOffset);
        }
    }

    public void showHeaders() {
        // Nothing happens when firstView is already at or below 0 or an animation is running.
        if (this.firstView != null
                && firstView.getTranslationY() < 0
                && scrollState != STATE_HIDDEN) {

            if (scrollState != STATE_IDLE) {
                firstView.clearAnimation();
                secondView.clearAnimation();
            }
            // STATE_HIDDEN marks an animation in progress, and either end action resets it to
            // STATE_IDLE.
            scrollState = STATE_HIDDEN;
            // The offset is reset before animating, so the next scroll starts from the shown
            // position.
            headerOffset = 0;
            firstView.animate()
                    .translationY(0).setDuration(200)
                    .withEndAction(this::onFirstViewShown);
            secondView.animate()
                    .translationY(0).setDuration(200)
                    .withEndAction(this::onSecondViewShown);
        }
    }

    private void onFirstViewShown() {
        scrollState = STATE_IDLE;
    }

    private void onSecondViewShown() {
        scrollState = STATE_IDLE;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Only vertical nested scrolls are accepted. A horizontal or mixed axis returns false, and
        // onNestedScroll is then not called for it.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
