/*
 * Custom layout that plays the login screen's view role. It inflates the landing template into
 * itself, binds its widgets, and forwards clicks, editor actions and text edits to the presenter
 * it gets through setPresenter. Attaching to a window runs an entry sequence: the description
 * fades in, then the buttons, hint and text field appear, and when the field's animation ends the
 * presenter's delayed animations start. The other methods map presenter calls onto widgets,
 * resolving resource ids with the stored context.
 */
package com.app.tgtg.activities.login.emailPassword;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.TextChangedWatcher;
import com.google.android.material.textfield.TextInputEditText;

public class LoginEmailPasswordView extends CoordinatorLayout implements LoginEmailPasswordContract.View {

    @BindView(R.id.logo)
    LottieAnimationView logo;

    @BindView(R.id.description)
    TextView description;

    @BindView(R.id.textField)
    TextInputEditText textField;

    @BindView(R.id.tvError)
    TextView tvError;

    @BindView(R.id.info)
    TextView info;

    @BindView(R.id.btnForgotPw)
    Button btnForgotPw;

    @BindView(R.id.btnContinue)
    AppCompatImageButton btnContinue;

    @BindView(R.id.tvHint)
    TextView tvHint;

    private Context context;

    private LoginEmailPasswordContract.Presenter presenter;
    /**
     * Guards the text watcher so that a repeated initViews call does not add a second listener to
     * the same field.
     */
    private boolean watcherAttached = false;

    public LoginEmailPasswordView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LoginEmailPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startEntryAnimation();
    }

    public void initViews() {
        inflate(context, R.layout.landing_template, this);
        ButterKnife.bind(this);
        btnForgotPw.setVisibility(View.VISIBLE);
        btnForgotPw.setOnClickListener(this::onForgotPasswordClick);
        btnContinue.setOnClickListener(this::onContinueClick);
        textField.setOnEditorActionListener(this::onEditorAction);

        if (!watcherAttached) {
            watcherAttached = true;
            // Any edit hides the error message shown for a wrong password.
            textField.addTextChangedListener(new TextChangedWatcher(s -> onTextChanged(s)));
        }
    }

    private void onForgotPasswordClick(View view) {
        presenter.requestPasswordReset();
    }

    private void onContinueClick(View view) {
        // Surrounding whitespace is trimmed before the presenter validates the password.
        presenter.submitPassword(textField.getText().toString().trim());
    }

    /**
     * Enter key-up and the IME Done action both go through the Continue button's click handler
     * while the button is clickable.
     * Returning true consumes every editor action.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if ((event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                || actionId == EditorInfo.IME_ACTION_DONE) {
            if (btnContinue.isClickable()) btnContinue.performClick();
        }
        return true;
    }

    private void onTextChanged(Editable s) {
        hideError();
    }

    public void startEntryAnimation() {
        // All animated widgets start fully transparent so the fade-ins below reveal them; the logo
        // is not touched here.
        description.setAlpha(0);
        textField.setAlpha(0);
        btnContinue.setAlpha(0);
        btnForgotPw.setAlpha(0);
        tvHint.setAlpha(0);
        description.animate().alpha(1).setDuration(1000)
                .setListener(new AnimatorListenerBuilder().setEndBehavior(this::animateButtonsIn))
                .start();
    }

    private void animateButtonsIn(Animator animator) {
        // The buttons and hint wait 800 ms and then fade over 800 or 500 ms, while the field
        // starts after 200 ms.
        btnContinue.animate().alpha(1).setDuration(800).setStartDelay(800).start();
        btnForgotPw.animate().alpha(1).setDuration(800).setStartDelay(800).start();
        tvHint.animate().alpha(1).setDuration(500).setStartDelay(800).start();
        textField.animate().alpha(1).setDuration(200).setStartDelay(200).start();
        // This is the only end listener here, so the presenter's delayed animations begin when the
        // text field's animation finishes, not when the button fades do.
        textField.animate().scaleX(1).setDuration(400)
                .setListener(new AnimatorListenerBuilder().setEndBehavior(this::onEntryAnimationEnd))
                .start();
    }

    private void onEntryAnimationEnd(Animator animator) {
        presenter.startAnimations();
    }

    @Override
    public void setFormattedDescription(int resId, String name) {
        // The resource string is used as a format pattern with the name as its single argument.
        description.setText(String.format(context.getString(resId), name));
    }

    @Override
    public void setBtnResetPwText(int resId) {
        btnForgotPw.setText(context.getString(resId));
    }

    @Override
    public void disableContinue() {
        // Only clickability changes, not the enabled state; the editor-action handler checks this
        // same flag before clicking.
        btnContinue.setClickable(false);
    }

    @Override
    public void enableContinue() {
        btnContinue.setClickable(true);
    }

    @Override
    public void setInputType(int inputType) {
        textField.setInputType(inputType);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later the field is excluded from autofill.
            textField.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }
    }

    @Override
    public void playLogoAnimation() {
        // Playback stops at half of the Lottie animation's length; resumeAnimation continues from
        // the current frame.
        logo.setMaxProgress(0.5f);
        logo.resumeAnimation();
    }

    @Override
    public void setHint(int resId) {
        tvHint.setText(context.getString(resId));
    }

    @Override
    public void setError(int resId) {
        tvError.setText(context.getString(resId));
        tvError.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        tvError.setVisibility(View.GONE);
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void clearTextField() {
        textField.setText("");
    }

    @Override
    public void setPresenter(LoginEmailPasswordContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void focusTextField() {
        textField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Moving focus alone does not open the soft keyboard, so it is requested here with
        // SHOW_IMPLICIT.
        imm.showSoftInput(textField, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void showInfo(int resId) {
        info.setVisibility(View.VISIBLE);
        info.setText(context.getString(resId));
        // Once an info message shows, the forgot-password button is gone, so no further reset can
        // be requested from this view.
        btnForgotPw.setVisibility(View.GONE);
    }

    @Override
    public boolean hasLocationPermission() {
        // Only fine location counts; with coarse permission alone the user is sent to the GPS
        // screen after login.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
