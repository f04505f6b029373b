/*
 * Forwards Animator lifecycle callbacks to optional handlers and does nothing for a callback whose
 * handler is null. setEndBehavior returns this so it can be chained where the listener is created.
 * The end handler is one-shot.
 */
package com.app.tgtg.util;

import android.animation.Animator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AnimatorListenerBuilder implements Animator.AnimatorListener {

    public interface OnAnimationBehavior {
        void handle(@NonNull Animator animation);
    }

    private @Nullable OnAnimationBehavior endBehavior;

    /**
     * Replaces any earlier end handler. Because a handler that has run is cleared, setting it
     * again arms it for the next end.
     */
    public @NonNull AnimatorListenerBuilder setEndBehavior(@NonNull OnAnimationBehavior endBehavior) {
        this.endBehavior = endBehavior;
        return this;
    }

    private @Nullable OnAnimationBehavior startBehavior;
    private @Nullable OnAnimationBehavior cancelBehavior;
    private @Nullable OnAnimationBehavior repeatBehavior;

    @Override
    public void onAnimationStart(Animator animation) {
        if(startBehavior != null){
            startBehavior.handle(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if(endBehavior != null){
            endBehavior.handle(animation);
            // Cleared after running, so if the listener stays attached or is reused, later ends do
            // nothing until a new end behavior is set.
            endBehavior = null;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if(cancelBehavior != null){
            cancelBehavior.handle(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if(repeatBehavior != null){
            repeatBehavior.handle(animation);
        }
    }
}
