package com.app.tgtg.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.app.tgtg.R;
import com.app.tgtg.util.Util;

/**
 * Loading view ( Inherits LottieAnimationView )
 * Plays the logo animation while something is loading
 */
public class TGTGLoadingView extends LottieAnimationView {

    /**
     * Constructor with only the context param
     * @param context - the context of the app
     */
    public TGTGLoadingView(Context context) {
        super(context);
        // Every constructor runs setupAnimation after super, so views inflated from XML get the
        // logo as well.
        setupAnimation();
    }

    /**
     * Constructor with the context and attributeSet params
     * Sets up the animation first
     * @param context - the context of app
     * @param attrs - the attributeSet of the view
     */
    public TGTGLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAnimation();
    }

    /**
     * Constructor with the context, attributeSet and defStyleAttr params
     * Sets up the animation first
     * @param context - the context of app
     * @param attrs - the attributeSet of the view
     * @param defStyleAttr - the default style attributes of the view
     */
    public TGTGLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupAnimation();
    }

    /**
     * Loads the logo animation and sets the padding of the view
     */
    private void setupAnimation() {

        // applyComposition receives the composition for logo_animation.json; repeat, background
        // and start progress are set there, not here.
        LottieCompositionFactory.fromAsset(getContext(), "logo_animation.json")
                .addListener(this::applyComposition);

        int padding = Util.dpToPx(8);
        // padding / 2 is integer division, so an odd value rounds down, e.g. 17 px sides give 8 px
        // top; the bottom gets none.
        this.setPadding(padding, padding / 2, padding, 0);
    }

    private void applyComposition(LottieComposition composition) {
        setComposition(composition);
        // Each cycle restarts from the beginning and the cycles never end.
        setRepeatMode(ValueAnimator.RESTART);
        setRepeatCount(ValueAnimator.INFINITE);
        setBackground(getResources().getDrawable(R.drawable.loading_bg));
        // Begins at the midpoint; setVisibility uses the same 0.5 each time the view becomes
        // visible again.
        setProgress(0.5f);
        resumeAnimation();
    }

    /**
     * handles the visibility behaviour of the loading animation when it is visible and invisible
     * @param visibility - the new visibility of the view
     */
    @Override
    public void setVisibility(int visibility) {
        // super runs first so the view's own visibility is already changed before the animation
        // calls that follow.
        super.setVisibility(visibility);
        switch (visibility) {
            case VISIBLE:
                setProgress(0.5f);
                playAnimation();
                break;
            case GONE:
            case INVISIBLE:
                pauseAnimation();
                break;
        }
    }
}
