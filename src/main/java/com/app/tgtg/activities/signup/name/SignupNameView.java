/*
 * A CoordinatorLayout that inflates the landing template, binds its widgets and serves as the name
 * step's view. On attach it reports presentation to the presenter. It also fades in the
 * description, then the button, hint and field. When the field's scale animation ends, it hands
 * control to the presenter's intro. Continue taps and the enter or done keys send the field text
 * to submitName. The Lottie logo is moved by the progress caps the presenter asks for.
 */
package com.app.tgtg.activities.signup.name;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.google.android.material.textfield.TextInputEditText;

public class SignupNameView extends CoordinatorLayout implements SignupNameContract.View {

	@BindView(R.id.description)
	TextView description;

	@BindView(R.id.textField)
	TextInputEditText textField;

	@BindView(R.id.tvError)
	TextView tvError;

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

	/**
	 * The context from construction, used to inflate the layout and to look up strings.
	 */
	private Context                   context;
	private SignupNameContract.Presenter presenter;

	public SignupNameView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public SignupNameView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		initViews();
	}

	@Override
	public void setPresenter(SignupNameContract.Presenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onAttachedToWindow() {
		// presenter must already be set through setPresenter; the activity's onResume calls start,
		// which does that.
		super.onAttachedToWindow();
		startEntryAnimation();
		presenter.trackPresented();
	}

	public void initViews() {
		// Inflates into this layout itself, so every bound widget is a child of this view.
		inflate(context, R.layout.landing_template, this);
		ButterKnife.bind(this);

		// The continue button is the one submit path; editor actions reach it through
		// performClick while it is clickable.
		btnContinue.setOnClickListener(this::onContinueClick);
		textField.setOnEditorActionListener(this::onEditorAction);

	}

	private void onContinueClick(View view) {
		presenter.submitName(textField.getText().toString());
	}

	// The enter key or the keyboard's done action submits like the continue button
	private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Checking ACTION_UP means one press of the hardware enter key submits only once, not on
		// both key down and key up.
		if ((event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
			if (btnContinue.isClickable()) btnContinue.performClick();
		}
		// Returns true for every action, so the field consumes all editor actions, including ones
		// that submit nothing.
		return true;
	}

	@Override
	public void resetViews() {
		// Undoes the hidden state that startEntryAnimation sets, except tvHint, which keeps its
		// current alpha; used when the screen resumes without a new attach.
		description.setAlpha(1f);
		textField.setScaleX(1f);
		btnContinue.setAlpha(1f);
		textField.setAlpha(1f);
		enableContinue();
	}

	@Override
	public void showKeyboard() {
		textField.requestFocus();
		// Focus is requested first so showSoftInput targets the focused field. SHOW_IMPLICIT marks
		// the request as not directly asked for by the user.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(textField, InputMethodManager.SHOW_IMPLICIT);
	}

	public void startEntryAnimation() {
		description.setAlpha(0f);
		textField.setScaleX(0.2f);
		btnContinue.setAlpha(0f);
		textField.setAlpha(0f);
		tvHint.setAlpha(0f);

		// Only the description animates at first; the rest waits for this 1000 ms fade to end.
		description.animate().alpha(1).setDuration(1000).setListener(new AnimatorListenerBuilder().setEndBehavior(this::animateFieldsIn)).start();
	}

	private void animateFieldsIn(@SuppressWarnings("unused") Animator animator) {
		// The button and hint fade in after an 800 ms delay, so they appear after the field has
		// started to show.
		btnContinue.animate().alpha(1).setDuration(800).setStartDelay(800).start();
		tvHint.animate().alpha(1).setDuration(500).setStartDelay(800).start();
		textField.animate().alpha(1).setDuration(200).setStartDelay(200).start();
		// The end listener set here calls onFieldsAnimated, which hands the rest of the intro to
		// the presenter.
		textField.animate().scaleX(1f).setDuration(400).setListener(new AnimatorListenerBuilder().setEndBehavior(this::onFieldsAnimated)).start();
	}

	private void onFieldsAnimated(@SuppressWarnings("unused") Animator animator) {
		presenter.showIntroAnimation();
	}

	@Override
	public void disableContinue() {
		btnContinue.setClickable(false);
	}

	@Override
	public void enableContinue() {
		btnContinue.setClickable(true);
	}

	@Override
	public void setInputType(int type) {
		textField.setInputType(type);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Turns autofill off for the field on API 26 and up, where the flag exists; older
			// versions skip it.
			textField.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
		}
	}

	@Override
	public void playLogoLoop() {
		// Caps progress at 0.5, so the resumed animation runs no further than the midpoint.
		// playLogoAnimation later lifts the cap to 1.
		logo.setMaxProgress(0.5f);
		logo.resumeAnimation();
	}

	@Override
	public void playLogoAnimation(Animator.AnimatorListener listener) {
		// Clears earlier listeners first, so a repeated submit does not also run an older
		// listener's end behaviour.
		logo.removeAllAnimatorListeners();
		logo.addAnimatorListener(listener);
		logo.setMaxProgress(1f);
		logo.resumeAnimation();
	}

	@Override
	public void setLogoHalfway() {
		logo.setProgress(0.5f);
	}

	@Override
	public void setDescriptionText(@StringRes int id, String email) {
		// The resource string must hold one format argument for email.
		description.setText(String.format(context.getString(id), email));
	}

	@Override
	public void showError(int stringId) {
		// Sets the text before showing it. hideError uses GONE, so a hidden error takes no space.
		tvError.setText(context.getString(stringId));
		tvError.setVisibility(VISIBLE);
	}

	@Override
	public void hideError() {
		tvError.setVisibility(GONE);
	}

	@Override
	public void setHint(int hint) {
		tvHint.setText(context.getString(hint));
	}

}
