/*
 * A coordinator layout that inflates the landing template, binds its child views and carries out
 * the view role for the presenter. Attaching it to a window plays an intro: the description fades
 * in over 1000 ms, then Continue, hint and field fade in and the field widens. The end of the
 * widening calls the presenter. Input reaches the presenter through Continue or through Enter or
 * Done on the keyboard, and any text change clears the error. The logo is driven by progress
 * limits: half for idle, full for submit.
 */
package com.app.tgtg.activities.signup.createPassword;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.TextChangedWatcher;
import com.google.android.material.textfield.TextInputEditText;

public class SignupPasswordView extends CoordinatorLayout implements SignupPasswordContract.View {
    private Context context;
    @BindView(R.id.description) TextView description;
    @BindView(R.id.textField) TextInputEditText textField;
    @BindView(R.id.tvError) TextView tvError;
    @BindView(R.id.btnContinue) ImageButton btnContinue;
    @BindView(R.id.logo) LottieAnimationView logo;
    @BindView(R.id.info) TextView info;
    @BindView(R.id.createPassword) Button btnForgotPw;
    @BindView(R.id.tvHint) TextView tvHint;
    private SignupPasswordContract.Presenter presenter;
    /**
     * Guards initViews so a repeated call does not add a second text watcher.
     */
    private boolean watcherAttached = false;

    public SignupPasswordView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SignupPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // notifyFieldsAnimationEnd uses presenter, so it must be set by the time this intro ends.
        playIntroAnimation();
    }

    @Override
    public void resetViews() {
        // Puts the description, field and Continue back to the intro's end values and makes
        // Continue clickable again.
        description.setAlpha(1);
        textField.setScaleX(1f);

        btnContinue.setAlpha(1f);
        textField.setAlpha(1f);

        enableContinue();
    }

    public void initViews() {
        inflate(context, R.layout.landing_template, this);
        ButterKnife.bind(this);

        btnContinue.setOnClickListener(this::onContinueClicked);

        textField.setOnEditorActionListener(this::onEditorAction);

        if (!watcherAttached) {
            watcherAttached = true;
            textField.addTextChangedListener(new TextChangedWatcher(this::onTextChanged));
        }
    }

    private void onContinueClicked(View view) {
        presenter.submitPassword(textField.getText().toString());
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // && binds tighter than ||, so this is true for an Enter key-up, or for the Done action
        // whatever the event.
        if (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                || actionId == EditorInfo.IME_ACTION_DONE) {
            // Goes through the button, so submits are ignored while it is unclickable during the
            // logo animation.
            if (btnContinue.isClickable()) btnContinue.performClick();
        }

        // Always consumes the action, so the keyboard's default handling of Done or Enter does not
        // run.
        return true;
    }

    private void onTextChanged(Editable editable) {
        hideError();
    }

    public void playIntroAnimation(){
        // Starts from a hidden state, with the field at 20% width and a transparent hint, which
        // the animations below bring back to full.
        description.setAlpha(0);
        textField.setScaleX(0.2f);

        btnContinue.setAlpha(0f);
        textField.setAlpha(0f);
        tvHint.setAlpha(0f);

        description.animate()
                .alpha(1)
                .setDuration(1000)
                .setListener(new AnimatorListenerBuilder()
                        .setEndBehavior(this::playFieldsAnimation))
                .start();
    }

    private void playFieldsAnimation(Animator animation){
        btnContinue.animate()
                .alpha(1f)
                .setDuration(800)
                .setStartDelay(800)
                .start();

        tvHint.animate()
                .alpha(1f)
                .setDuration(500)
                .setStartDelay(800)
                .start();

        textField.animate()
                .alpha(1f)
                .setDuration(200)
                .setStartDelay(200)
                .start();

        // The end of the field's widening to full width is what notifies the presenter.
        textField.animate()
                .scaleX(1)
                .setDuration(400)
                .setListener(new AnimatorListenerBuilder()
                        .setEndBehavior(this::notifyFieldsAnimationEnd))
                .start();
    }

    private void notifyFieldsAnimationEnd(Animator animation) {
        presenter.onFieldsAnimationEnd();
    }

    @Override
    public void showFormattedDescription(int resId, String name) {
        // The string resource is a format pattern, and the name fills its placeholder.
        description.setText(String.format(context.getString(resId), name));
    }

    @Override
    public void setDescription(int resId) {
        description.setText(context.getString(resId));
    }

    @Override
    public void setError(int resId) {
        tvError.setText(context.getString(resId));
        tvError.setVisibility(VISIBLE);
    }

    @Override
    public void hideError() {
        tvError.setVisibility(GONE);
    }

    @Override
    public void playLogoAnimation(Animator.AnimatorListener onEndCallback) {
        // Clears earlier listeners so only the given end callback fires for this run of the logo.
        logo.removeAllAnimatorListeners();
        logo.addAnimatorListener(onEndCallback);
        // Raising the limit from the idle half lets resumeAnimation carry the logo on to its end.
        logo.setMaxProgress(1f);
        logo.resumeAnimation();
    }

    @Override
    public void setLogoHalfProgress() {
        logo.setProgress(0.5f);
    }

    @Override
    public void setHint(int resId) {
        tvHint.setText(context.getString(resId));
    }

    @Override
    public void disableContinue() {
        // Only clickability changes; the button stays visible.
        btnContinue.setClickable(false);
    }

    @Override
    public void enableContinue() {
        btnContinue.setClickable(true);
    }

    @Override
    public void setInputType(int type) {
        // The field is always a text password field, whatever type is requested
        textField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Keeps autofill from offering to fill the password field; the setting exists from
            // Android O.
            textField.setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO);
        }
    }

    @Override
    public void playLogoIdle() {
        // Limits playback to the first half of the logo before resuming.
        logo.setMaxProgress(0.5f);
        logo.resumeAnimation();
    }

    @Override
    public void showKeyboard() {
        textField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so the soft keyboard opens for this field; SHOW_IMPLICIT lets
        // the system decline.
        imm.showSoftInput(textField, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void setPresenter(SignupPasswordContract.Presenter presenter) {
        this.presenter = presenter;
        // Runs on every resume through start, so the shown event is logged once per resume.
        presenter.trackScreenShown();
    }
}
