/*
 * A frame layout that shows the astronaut image and floats it endlessly: every constructor builds
 * and starts the animation, which restarts itself each time it ends and is shut down when the view
 * leaves its window.
 */
package com.app.tgtg.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.tgtg.R;

public class AstronautView extends FrameLayout {

    private ImageView astronautImage;
    private AnimatorSet set;

    public AstronautView(Context context) {
        super(context);
        init();
    }

    public AstronautView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public AstronautView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.astronaut_view, this);
        astronautImage = findViewById(R.id.astronaut_image);
        // Frame layouts skip their own drawing by default; this turns drawing back on for the
        // view.
        setWillNotDraw(false);
        startAnimation();
    }
    
    private void startAnimation() {
        // Keyframes are spread evenly over the duration, and every track starts and ends at its
        // resting value (offset 0, scale 1), so each restart joins without a jump; translationX,
        // for example, passes 10, -12, 20 and -18 pixels, one keyframe every 4 seconds.
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(astronautImage, "translationX", 0f, 10f, -12f, 20f, -18f, 0f);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(astronautImage, "translationY", 0f, -20f, 10f, -2f, 12f, 0f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(astronautImage, "scaleX", 1f, 0.8f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(astronautImage, "scaleY", 1f, 0.8f, 1f);
        
        set = new AnimatorSet();
        // The 20-second duration is applied to all four child animators, so they run in step and
        // finish together.
        set.setDuration(20 * 1000);
        set.playTogether(translationXAnimator, translationYAnimator, scaleXAnimator, scaleYAnimator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restarting from the end callback is what makes the loop endless;
                // onDetachedFromWindow removes this listener to stop it.
                animation.start();
            }
        });
        set.start(); 
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener goes first: cancelling ends the set, and its end listener would restart it.
        set.removeAllListeners();
        set.cancel();
    }
}
