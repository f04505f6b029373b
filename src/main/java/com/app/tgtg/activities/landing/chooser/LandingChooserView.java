/*
 * Custom landing screen view that plays a timed intro and then offers the login choices. Once
 * attached, it waits 300 ms, loads the intro Lottie animation into the logo and plays it 500 ms
 * later. When that first play ends, the buttons and text switcher fade in with the first text, and
 * a runnable steps through the remaining texts and then plays the arrow animation. Every delayed
 * step goes through one Handler, so detaching cancels them all. A looping loading animation is
 * loaded from assets in the background and shown through showFacebookLoading, either at once or as
 * soon as loading finishes.
 */
package com.app.tgtg.activities.landing.chooser;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.app.tgtg.R;
import com.app.tgtg.customview.DebugPopUpWindow;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Both constructors call initViews, which casts the context to Activity, so this view must be
 * created with an Activity context.
 */
public class LandingChooserView extends CoordinatorLayout implements LandingChooserContract.View {

    @BindView(R.id.description)
    TextSwitcher switcher;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.btnFacebook)
    Button btnFacebook;
    @NonNull
    private Context context;
    @BindView(R.id.logoAnimation)
    LottieAnimationView logoAnimation;
    @BindView(R.id.ivArrow)
    com.airbnb.lottie.LottieAnimationView ivArrow;
    /**
     * Index into the text ids of the text now in the switcher; setupIntro resets it to 0 and the
     * step runnable raises it up to the last index, which showContent reads.
     */
    private int textIndex;
    /**
     * Created on the thread that builds the view, so every posted intro step runs on that thread.
     */
    private final Handler delayHandler = new Handler();
    /**
     * Built in setupIntro but attached to the switcher only after the intro ends, so the first
     * text appears with the plain fade-in rather than the slide.
     */
    private AnimationSet inAnimation;
    private AnimationSet outAnimation;
    private Animation fadeInAnimation;

    private LandingChooserContract.Presenter presenter;

    /**
     * Looping loading animation; it stays null until the asset load started in initViews
     * completes.
     */
    @Nullable
    private LottieComposition composition;

    /**
     * Set by showFacebookLoading; if the composition is still null at that point,
     * onCompositionLoaded starts the loop once it arrives.
     */
    boolean playRequested = false;

    @BindView(R.id.btnFacebookLogin)
    LoginButton btnFacebookLogin;

    public LandingChooserView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LandingChooserView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The texts are shown in this order, and the arrow logic and showContent treat index 2,
        // the last of these three, as the end.
        delayHandler.postDelayed(() -> beginIntro(new int[]{R.string.txt_text_switch_landing_number_one,R.string.txt_text_switch_landing_number_two,R.string.txt_text_switch_landing_number_three}),300);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the intro's pending steps and its end listener; the next attach starts the intro
        // again from the first text.
        delayHandler.removeCallbacksAndMessages(null);
        logoAnimation.removeAllAnimatorListeners();
    }

    private void beginIntro(int[] textIds) {
        setupIntro(textIds);
    }

    @Override
    public void showContent() {
        // The arrow is drawn at its end frame only while the last text is showing; for any other
        // index it is reset to its first frame.
        if (textIndex==2) ivArrow.setProgress(1f); else ivArrow.setProgress(0);
        Log.d("Index",""+textIndex);
    }

    public void initViews() {
        inflate(context, R.layout.fragment_landing_chooser, this);
        ButterKnife.bind(this);

        // A single fade-in Animation is shared by both buttons and the switcher in
        // showTextAfterIntro.
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);

        btnFacebook.setOnClickListener(this::onFacebookClick);
        btnLogin.setOnClickListener(this::onLoginClick);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The factory builds each TextView the switcher swaps between, all centred with the same
        // style, font and layout params.
        switcher.setFactory(() -> createSwitcherView(layoutParams));

        ivArrow.setAnimation("landing_animation_arrow.json");
        ivArrow.setImageAssetsFolder("landing_animation_arrow");
        // Loaded asynchronously; the listener only stores the result and replays a loading request
        // that arrived earlier.
        LottieCompositionFactory.fromAsset(context,"landing_animation_loading.json")
                .addListener(this::onCompositionLoaded);

        new DebugPopUpWindow((Activity)context, logoAnimation);
    }

    private void onFacebookClick(View view) {
        presenter.onFacebookClicked();
        // After the presenter is told, the click is forwarded to the Facebook SDK LoginButton,
        // which starts its own login flow.
        btnFacebookLogin.performClick();
    }

    private void onLoginClick(View view) {
        presenter.onEmailClicked();
    }

    private View createSwitcherView(FrameLayout.LayoutParams layoutParams) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextAppearance(context,R.style.text_slider_landing);
        tv.setTypeface(ResourcesCompat.getFont(context,R.font.source_sans_pro_black));
        tv.setLayoutParams(layoutParams);
        return tv;
    }

    private void onCompositionLoaded(LottieComposition composition) {
        this.composition = composition;
        if (playRequested) showFacebookLoading();
    }

    public void setupIntro(int[] textIds) {
            // Restarts from the first text on every call, since onAttachedToWindow runs the intro
            // again after each reattach.
            textIndex=0;

            logoAnimation.setAnimation("landing_animation_intro.json");
            logoAnimation.setImageAssetsFolder("landing_animation_intro");

            // Repeat count 0 plays the intro once so its end listener fires; showFacebookLoading
            // later switches the same view to infinite repeat.
            logoAnimation.setRepeatCount(0);

            Animation inLeft = AnimationUtils.loadAnimation(context, R.anim.text_slide_landing_in_dur_800);
            Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.text_fade_in);

            // true makes the slide and fade share one interpolator; the out set passes false so
            // each of its animations keeps its own.
            inAnimation = new AnimationSet(true);
            inAnimation.addAnimation(inLeft);
            inAnimation.addAnimation(fadeIn);

            Animation outRight = AnimationUtils.loadAnimation(context, R.anim.text_slide_landing_out);
            Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);

            outAnimation = new AnimationSet(false);
            outAnimation.addAnimation(outRight);
            outAnimation.addAnimation(fadeOut);

            // Steps through the slider texts; the arrow plays once the last text is reached
            Runnable animationRunnable = new Runnable() {
                @Override
                public void run() {
                    textIndex++;

                    // With three ids, the first run raises the index to 1 and reposts itself in
                    // 3500 ms; the second run raises it to 2, the last, so it stops reposting and
                    // schedules the arrow 1500 ms later.
                    if (textIndex < textIds.length - 1) delayHandler.postDelayed(this, 3500);

                    if (textIndex==textIds.length-1) delayHandler.postDelayed(() -> playArrowAnimation(), 1500);

                    switcher.setText(context.getString(textIds[textIndex]));
                }

                private void playArrowAnimation() {
                    ivArrow.playAnimation();
                }
            };

            // The logo starts 500 ms after setup, which itself runs 300 ms after attach.
            delayHandler.postDelayed(() -> playLogoAnimation(), 500);

        AnimatorListenerBuilder endListener = new AnimatorListenerBuilder();
            // showTextAfterIntro removes this listener after its first end, so later logo plays
            // such as the loading loop do not restart the texts.
            logoAnimation.addAnimatorListener(endListener.setEndBehavior(animator -> {
                showTextAfterIntro(textIds, animationRunnable, endListener, animator);
            }));
        }

    private void playLogoAnimation() {
        logoAnimation.playAnimation();
    }

    private void showTextAfterIntro(int[] textIds, Runnable animationRunnable, AnimatorListenerBuilder endListener, Animator animator) {
        btnLogin.setVisibility(VISIBLE);
        btnFacebook.setVisibility(VISIBLE);
        switcher.setVisibility(VISIBLE);

        // The first text is set before the slide animations are attached, so it only fades in with
        // the switcher.
        switcher.setText(context.getString(textIds[0]));

        btnLogin.startAnimation(fadeInAnimation);
        btnFacebook.startAnimation(fadeInAnimation);
        switcher.startAnimation(fadeInAnimation);

        switcher.setInAnimation(inAnimation);
        switcher.setOutAnimation(outAnimation);

        // The first step runs 3000 ms after the intro ends and shows the second text.
        delayHandler.postDelayed(animationRunnable, 3000);
        animator.removeListener(endListener);
    }

    @Override
    public void showError(String message) {
        Toast.makeText(context, message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void disableEmailButton(){
        btnLogin.setClickable(false);
    }

    @Override
    public void enableButtons() {
        // This method, disableButtons, showButtons and disableEmailButton change only btnLogin's
        // clickability; the Facebook button keeps its state.
        btnLogin.setClickable(true);
    }

    @Override
    public void disableButtons() {
        btnLogin.setClickable(false);
    }

    @Override
    public void showButtons() {
        btnLogin.setClickable(true);
    }

    @Override
    public void showFacebookLoading() {
        // Without a loaded composition nothing plays yet; setting playRequested makes
        // onCompositionLoaded call this method again.
        if (composition!=null) {
            logoAnimation.setComposition(composition);
            logoAnimation.setRepeatCount(LottieDrawable.INFINITE);
            logoAnimation.playAnimation();
        }
        playRequested = true;
    }

    @Override
    public void hideFacebookLoading(){
        // Caps the progress at 0 and sets the repeat count to 0, so the loading loop does not
        // continue.
        logoAnimation.setMaxProgress(0);
        logoAnimation.setRepeatCount(0);
    }

    @Override
    public void setEmailButtonText(int resourceId) {
        btnLogin.setText(context.getString(resourceId));
    }

    @Override
    public void setFBButtonText(int resourceId) {
        btnFacebook.setText(context.getString(resourceId));
    }

    @Override
    public void setPresenter(LandingChooserContract.Presenter presenter) {
        // Throws NullPointerException with the given message when the presenter is null.
        this.presenter = Preconditions.checkNotNull(presenter, "Presenter is null");
    }

    @Override
    public boolean isOnboardingFlow() {
        // True when fine location permission is already granted; nothing here requests the
        // permission.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
