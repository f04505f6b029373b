/*
 * Custom email entry view that runs its own intro, collects the address and animates a Lottie logo
 * as the presenter directs. On attach, the description fades in over 1000 ms; then the continue
 * button and hint fade in, the field scales from 0.2 to full width, and when that scale ends the
 * presenter's startAnimations is called. The logo is capped at half progress while idle and loops
 * over its full range while a request runs. The continue button's clickability gates submission,
 * and the keyboard submit path checks it before clicking.
 */
package com.app.tgtg.activities.landing.email;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.TextChangedWatcher;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.material.textfield.TextInputEditText;

public class LandingEmailView extends CoordinatorLayout implements LandingEmailContract.View {

    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.textField)
    TextInputEditText textField;
    @BindView(R.id.btnContinue)
    ImageButton btnContinue;
    @BindView(R.id.logo)
    LottieAnimationView logo;
    @BindView(R.id.info)
    TextView info;
    @BindView(R.id.createPassword)
    Button btnForgotPw;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.tvError)
    TextView tvError;
    private Context context;
    private LandingEmailContract.Presenter presenter;
    /**
     * Guards the text watcher so it is added only on the first initView call.
     */
    private boolean initialized = false;

    public LandingEmailView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LandingEmailView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter must already be set, since trackEvent is called on it here; the activity
        // sets it in onResume through start().
        animateIntro();
        presenter.trackEvent("Temp_Email_Presented");
    }

    @Override
    public void revealEmailField() {
        // Jumps to the intro's end values at once and enables continue.
        description.setAlpha(1);
        textField.setScaleX(1);
        btnContinue.setAlpha(1);
        textField.setAlpha(1);

        setContinueEnabled(true);
    }

    public void initView() {
        inflate(context, R.layout.landing_template, this);
        ButterKnife.bind(this);

        btnContinue.setOnClickListener(this::onContinueClick);
        textField.setOnEditorActionListener(this::onEditorAction);

        if (!initialized) {
            initialized = true;
            textField.addTextChangedListener(new TextChangedWatcher(this::onTextChanged));
        }
    }

    private void onContinueClick(View view) {
        presenter.submitEmail(textField.getText().toString().trim());
    }

    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // An Enter key release or the IME Done action counts as a submit; because && binds tighter
        // than ||, the three key checks form one group.
        if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                || actionId == EditorInfo.IME_ACTION_DONE) {
            // Skipped while continue is disabled during a request, so pressing Enter cannot send a
            // second check.
            if (btnContinue.isClickable()) btnContinue.performClick();
        }
        // Returns true for every action, so the default editor handling never runs.
        return true;
    }

    private void onTextChanged(Editable editable) {
        // Any edit hides the last validation error.
        hideError();
    }

    public void animateIntro() {
        description.setAlpha(0);
        // Start values for the intro; revealEmailField sets the same properties to their end
        // values.
        textField.setScaleX(0.2f);
        btnContinue.setAlpha(0);
        textField.setAlpha(0);
        tvHint.setAlpha(0);

        AnimatorListenerBuilder descriptionListener = new AnimatorListenerBuilder();
        description.animate().alpha(1).setDuration(1000).setListener(descriptionListener.setEndBehavior(animator -> {
            onDescriptionShown(descriptionListener, animator);
        })).start();
    }

    private void onDescriptionShown(AnimatorListenerBuilder descriptionListener, Animator animator) {
        // The button and hint both wait 800 ms after the description finishes, then fade in over
        // 800 ms.
        btnContinue.animate().alpha(1).setDuration(800).setStartDelay(800).start();
        tvHint.animate().alpha(1).setDuration(800).setStartDelay(800).start();
        // Limits the logo to its first half before playLogoIdle resumes it.
        logo.setMaxProgress(.5f);

        AnimatorListenerBuilder scaleListener = new AnimatorListenerBuilder();
        textField.animate().alpha(1).setDuration(200).setStartDelay(200).start();
        textField.animate().scaleX(1).setDuration(400).setListener(scaleListener.setEndBehavior(scaleAnimator -> {
            onAnimationsFinished(scaleListener, scaleAnimator);
        })).start();
        // Removing the listener from the finished animator stops it from running again.
        animator.removeListener(descriptionListener);
    }

    private void onAnimationsFinished(AnimatorListenerBuilder scaleListener, Animator animator) {
        presenter.startAnimations();
        animator.removeListener(scaleListener);
    }

     @Override
    public void setDescription(int stringId) {
        description.setText(context.getString(stringId));
    }

    @Override
    public void showError(int stringId) {
        tvError.setText(context.getString(stringId));
        tvError.setVisibility(VISIBLE);
    }

    @Override
    public void hideError() {
        tvError.setVisibility(GONE);
    }

    @Override
    public void setHint(int stringId) {
        tvHint.setText(context.getString(stringId));
    }

     @Override
     public void showToast(int stringId) {
        Toast.makeText(context, context.getString(stringId), Toast.LENGTH_SHORT).show();
     }

     @Override
     public void startLogoLoop() {
        // Lifts the half-way cap and repeats forever from the current frame, so the loop covers
        // the whole animation while the request is pending.
        logo.setMaxProgress(1f);
        logo.setRepeatCount(ValueAnimator.INFINITE);
        logo.resumeAnimation();
     }

     @Override
     public void playLogoAnimation(Animator.AnimatorListener animationListener) {
        // The logo keeps running from startLogoLoop; clearing the repeat lets it reach an end, and
        // clearing earlier listeners means only this one runs there.
        logo.setRepeatCount(0);
        logo.removeAllAnimatorListeners();
        logo.addAnimatorListener(animationListener);
     }

     @Override
     public void playLogoIdle() {
        logo.setMaxProgress(.5f);
        logo.resumeAnimation();
     }

     @Override
     public void setInputType(int inputType) {
        textField.setInputType(inputType);
         if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O){
             // Autofill is turned off for the field from API 26 on, the first level where this
             // call exists.
             textField.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
         }
     }

    @Override
    public void focusInputField() {
         // Focus is requested first so the soft keyboard opens for this field.
         textField.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(textField, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void setContinueEnabled(boolean enabled) {
        btnContinue.setClickable(enabled);
    }

    @Override
     public void setLogoHalfProgress() {
        // Called 300 ms after navigation to leave the logo on its half-way frame.
        logo.setProgress(.5f);
     }

    @Override
    public void setPresenter(LandingEmailContract.Presenter presenter) {
        // Throws NullPointerException when the presenter is null.
        this.presenter = Preconditions.checkNotNull(presenter);
    }


}
