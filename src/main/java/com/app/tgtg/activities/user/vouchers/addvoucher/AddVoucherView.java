/*
 * Lets the user type a voucher code and hands it to the presenter, behind a staged entrance
 * animation. Attaching to a window fades in the description; when that ends, button, hint and
 * field appear and the field scales to full width. Only then does the field become focusable and
 * the presenter start its intro, which calls back into setHint, showKeyboard and
 * playLogoAnimation. Editing clears any shown error, and Enter or Done presses the continue
 * button.
 */
package com.app.tgtg.activities.user.vouchers.addvoucher;

import android.animation.Animator;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.TextChangedWatcher;
import com.google.android.material.textfield.TextInputEditText;

public class AddVoucherView extends ConstraintLayout implements AddVoucherContract.View {

    private AddVoucherContract.Presenter presenter;
    /**
     * Guards against adding a second text watcher if initViews runs again on the same view.
     */
    private boolean textWatcherAdded = false;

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

    private AddVoucherActivity activity;

    public AddVoucherView(Context context) {
        super(context);
        // The context must be an AddVoucherActivity, otherwise this cast throws
        // ClassCastException.
        this.activity = (AddVoucherActivity) context;
        initViews();
    }

    public void initViews() {
        inflate(activity, R.layout.landing_template, this);
        // Binding has to follow inflate, since the bound ids only exist once the layout is added
        // to this view.
        ButterKnife.bind(this);

        description.setText(R.string.txt_enter_voucher_code_below);
        textField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        btnContinue.setOnClickListener(new FilteredOnClickListener(this::onContinueClicked));
        textField.setOnEditorActionListener(this::onEditorAction);

        if (!textWatcherAdded) {
            textWatcherAdded = true;
            textField.addTextChangedListener(new TextChangedWatcher(this::onTextChanged));
        }

        // Kept unfocusable until the entrance scale-up ends, so neither tapping nor a focus
        // request can raise the keyboard earlier.
        textField.setFocusable(false);
    }

    private void onContinueClicked(View view) {
        String enteredText = textField.getText().toString();
        presenter.submitVoucherCode(enteredText);
    }

    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // && binds tighter than ||, so this fires on an Enter key release or on the Done action;
        // returning true consumes every editor action either way.
        if (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                || actionId == EditorInfo.IME_ACTION_DONE) {
            btnContinue.performClick();
        }
        return true;
    }

    private void onTextChanged(Editable s) {
        hideError();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startEntranceAnimation();
    }

    @Override
    public void showError(int resourceId) {
        tvError.setText(getResources().getString(resourceId));
        tvError.setVisibility(VISIBLE);
    }

    public void hideError() {
        tvError.setVisibility(GONE);
    }

    @Override
    public void setHint(int hint) {
        tvHint.setText(activity.getString(hint));
    }

    @Override
    public void showKeyboard() {
        textField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textField, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void playLogoAnimation() {
        // Caps the Lottie playback at half of its progress range before resuming it.
        logo.setMaxProgress(0.5f);
        logo.resumeAnimation();
    }

    public void startEntranceAnimation() {
        // Start values for the entrance: the field at 20% width, and it, the description, button
        // and hint fully transparent.
        description.setAlpha(0f);
        textField.setScaleX(0.2f);
        btnContinue.setAlpha(0f);
        textField.setAlpha(0f);
        tvHint.setAlpha(0f);

        AnimatorListenerBuilder builder = new AnimatorListenerBuilder();
        description.animate()
                .alpha(1f)
                .setDuration(1000)
                .setListener(builder.setEndBehavior(animation -> onDescriptionFadeDone(builder, animation)))
                .start();
    }

    private void onDescriptionFadeDone(AnimatorListenerBuilder builder, Animator animation) {
        // Button and hint wait 800 ms and fade for 800 ms, so they are fully visible 1600 ms after
        // the description finishes.
        btnContinue.animate()
                .alpha(1f)
                .setDuration(800)
                .setStartDelay(800)
                .start();
        tvHint.animate()
                .alpha(1f)
                .setDuration(800)
                .setStartDelay(800)
                .start();

        logo.setMaxProgress(0.5f);

        AnimatorListenerBuilder scaleBuilder = new AnimatorListenerBuilder();
        textField.animate()
                .alpha(1f)
                .setDuration(200)
                .setStartDelay(200)
                .start();

        textField.animate()
                .scaleX(1f)
                .setDuration(400)
                .setListener(scaleBuilder.setEndBehavior(scaleAnimation -> onTextFieldScaleDone(scaleBuilder, scaleAnimation)))
                .start();
        animation.removeListener(builder);
    }

    private void onTextFieldScaleDone(AnimatorListenerBuilder builder, Animator animation) {
        // Both flags are needed: setFocusable alone does not allow focus from touch, and
        // requestFocus in showKeyboard needs the field focusable.
        textField.setFocusable(true);
        textField.setFocusableInTouchMode(true);
        // presenter must already be set through setPresenter, or this throws NullPointerException.
        presenter.startIntroAnimation();
        animation.removeListener(builder);
    }

    @Override
    public void setPresenter(AddVoucherContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
