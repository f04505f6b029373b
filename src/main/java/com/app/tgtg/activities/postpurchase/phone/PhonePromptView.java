/*
 * Draws the phone prompt and plays its entry animation. The title fades in, then the buttons, hint
 * and input row appear, and only once the input row finishes scaling are the fields made
 * focusable, the keyboard requested and the logo resumed. Button taps and the keyboard's done or
 * enter key go to the presenter, which stays null until setPresenter is called. Any text change in
 * the number field hides the error.
 */
package com.app.tgtg.activities.postpurchase.phone;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.model.Country;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.TextChangedWatcher;

public class PhonePromptView extends CoordinatorLayout implements PhonePromptContract.View {

    @BindView(R.id.logo)
    LottieAnimationView logo;

    @BindView(R.id.tvHint)
    TextView tvHint;

    @BindView(R.id.llInput)
    LinearLayout llInput;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.btnPositive)
    AppCompatImageButton btnPositive;

    @BindView(R.id.btnNegative)
    Button btnNegative;

    @BindView(R.id.tvError)
    TextView tvError;

    @BindView(R.id.etPhonePrefix)
    EditText etPhonePrefix;

    @BindView(R.id.etPhoneNumber)
    EditText etPhoneNumber;

    /**
     * Guards against a second text watcher if init() is called again; on the first call from the
     * constructor it is false.
     */
    private boolean hasTextWatcher = false;

    private final Context context;

    private PhonePromptContract.Presenter presenter;

    public PhonePromptView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        animateIn();
    }

    public void init() {
        inflate(context, R.layout.prompt_phone, this);
        ButterKnife.bind(this);

        // Click handler
        btnPositive.setOnClickListener(this::onPositiveClick);
        btnNegative.setOnClickListener(this::onNegativeClick);

        // Input handler
        etPhoneNumber.setOnEditorActionListener(this::onPhoneNumberEditorAction);
        if (!hasTextWatcher) {
            hasTextWatcher = true;
            etPhoneNumber.addTextChangedListener(new TextChangedWatcher(this::onPhoneNumberChanged));
        }

        // Phonenumber and country
        etPhonePrefix.setOnEditorActionListener(this::onPrefixEditorAction);
        // Both fields stay unfocusable until focusInputs runs at the end of the entry animation,
        // so neither can take focus or receive typing before then.
        etPhonePrefix.setFocusable(false);
        etPhoneNumber.setFocusable(false);
    }

    private void onPositiveClick(View v) {
        presenter.submitPhone();
    }

    private void onNegativeClick(View v) {
        presenter.skipPhonePrompt();
    }

    private boolean onPhoneNumberEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Enter on key release or the IME done action submits through the positive button, so both
        // paths run the same click handler; returning true consumes every editor action, including
        // ones matching neither case.
        if ((keyEvent != null
                && keyEvent.getAction() == KeyEvent.ACTION_UP
                && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                || actionId == EditorInfo.IME_ACTION_DONE) {
            btnPositive.performClick();
        }
        return true;
    }

    private void onPhoneNumberChanged(Editable editable) {
        hideError();
    }

    private boolean onPrefixEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Enter on key release or the IME next action moves focus from the prefix to the number
        // field.
        if ((keyEvent != null
                && keyEvent.getAction() == KeyEvent.ACTION_UP
                && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                || actionId == EditorInfo.IME_ACTION_NEXT) {
            etPhoneNumber.requestFocus();
        }
        return true;
    }

    private void animateIn() {
        // Initial setup
        title.setAlpha(0);
        btnPositive.setAlpha(0);
        btnNegative.setAlpha(0);
        llInput.setScaleX(0.2f);
        llInput.setAlpha(0);
        tvHint.setAlpha(0);

        // Animate
        AnimatorListenerBuilder lb = new AnimatorListenerBuilder();
        // The 1000 ms title fade is the first stage; animateButtonsIn is handed to the listener
        // builder as its end behavior.
        title.animate().alpha(1).setDuration(1000).setListener(lb.setEndBehavior(a -> animateButtonsIn(lb, a))).start();
    }

    private void animateButtonsIn(AnimatorListenerBuilder lb, Animator a) {
        // Buttons and hint wait 800 ms and then fade over 800 ms, so they are fully visible 1600
        // ms after the title finishes.
        btnNegative.animate().alpha(1).setDuration(800).setStartDelay(800).start();
        btnPositive.animate().alpha(1).setDuration(800).setStartDelay(800).start();
        tvHint.animate().alpha(1).setDuration(800).setStartDelay(800).start();

        logo.setMaxProgress(0.5f);
        AnimatorListenerBuilder lb2 = new AnimatorListenerBuilder();
        // llInput.animate() returns the same view animator for both calls, so the 200 ms start
        // delay set for the fade also applies to the 400 ms scale from 0.2 back to full width,
        // whose end runs focusInputs.
        llInput.animate().alpha(1).setDuration(200).setStartDelay(200).start();
        llInput.animate().scaleX(1).setDuration(400).setListener(lb2.setEndBehavior(a2 -> focusInputs(lb2, a2))).start();

        // Detaches the builder from the finished title animator once this stage has begun.
        a.removeListener(lb);
    }

    private void focusInputs(AnimatorListenerBuilder lb, Animator a) {
        etPhonePrefix.setFocusable(true);
        etPhonePrefix.setFocusableInTouchMode(true);
        etPhoneNumber.setFocusable(true);
        etPhoneNumber.setFocusableInTouchMode(true);

        Handler handler = new Handler();
        // Both callbacks are timed from when the fields become focusable: the logo resumes after
        // 200 ms, and the hint, focus and keyboard follow after 500 ms.
        handler.postDelayed(this::showPhoneHint, 500);
        handler.postDelayed(this::startLogoAnimation, 200);

        a.removeListener(lb);
    }

    private void showPhoneHint() {
        tvHint.setText(context.getString(R.string.txt_phonenumber));
        etPhoneNumber.requestFocus();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case the field is focused without asking for
        // the keyboard.
        if (imm != null) {
            imm.showSoftInput(etPhoneNumber, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void startLogoAnimation() {
        logo.setMaxProgress(0.5f);
        logo.resumeAnimation();
    }

    // Functions implemented form the contract
    @Override
    public void showError(int message) {
        tvError.setText(context.getString(message));
        tvError.setVisibility(VISIBLE);
    }

    @Override
    public void hideError() {
        tvError.setVisibility(GONE);
    }

    @Override
    public void showToastRes(int stringRes) {
        showToast(context.getString(stringRes));
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getPhoneNumber() {
        return etPhoneNumber.getText().toString();
    }

    @Override
    public String getPhonePrefix() {
        return etPhonePrefix.getText().toString();
    }

    @Override
    public void setPhonePrefixCountry(String country) {
        // Writes the calling code without a plus sign, for example 44 becomes "44"; submitPhone
        // strips plus signs anyway, so either form parses.
        int prefix = Country.fromIso(country).phonePrefix;
        etPhonePrefix.setText(String.valueOf(prefix));
    }

    @Override
    public void setPresenter(PhonePromptContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
