/*
 * Drives the name step. start resets the view and fills it with the entry user's email. When the
 * view finishes its entry animation it calls showIntroAnimation, which schedules the logo loop and
 * the hint with the keyboard. submitName validates the name, stores it in the model and plays the
 * logo to its end, then opens the password step. Continue stays disabled during that animation
 * until resetViews runs on the next start.
 */
package com.app.tgtg.activities.signup.name;

import android.animation.Animator;
import android.os.Handler;
import android.text.InputType;

import com.app.tgtg.R;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUserManager;
import com.app.tgtg.util.AnimatorListenerBuilder;

public class SignupNamePresenter implements SignupNameContract.Presenter {

	private SignupNameContract.View             view;
	private SignupNameContract.Navigation       navigation;
	private DataModelSignup              model;
	private EntryUserManager             userManager;

	public SignupNamePresenter(SignupNameContract.View view, SignupNameContract.Navigation navigation, DataModelSignup model, EntryUserManager userManager) {
		this.view = view;
		this.navigation = navigation;
		this.model = model;
		this.userManager = userManager;
	}

	@Override
	public void start() {
		view.setPresenter(this);
		populateView();
	}

	public void populateView() {
		view.resetViews();
		// Reads the email from the shared EntryUserManager, so the entry user must be restored or
		// set before start runs.
		view.setDescriptionText(R.string.txt_description_name_sign_up, userManager.getEntryUser().getEmail());
		view.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		view.enableContinue();
	}

	@Override
	public void trackPresented() {
		model.trackEvent("Temp_Signup_Email_Name_Presented");
	}

	/**
	 * Only the empty string fails, and no trimming happens here. Each call also shows or hides the
	 * error, so a valid submit clears an earlier error.
	 */
	public boolean validateName(String firstName) {
		if (firstName.isEmpty()) {
			view.showError(R.string.txt_hint_name_error);
			return false;
		} else {
			view.hideError();
			return true;
		}
	}

	@Override
	public void showIntroAnimation() {
		// Both posts run on the looper of the calling thread. The logo loop at 200 ms starts
		// before the hint and keyboard at 500 ms.
		Handler handler = new Handler();
		handler.postDelayed(this::showHintAndFocus, 500);
		handler.postDelayed(this::playLogoLoop, 200);
	}

	private void showHintAndFocus() {
		view.setHint(R.string.txt_hint_name);
		view.showKeyboard();
	}

	private void playLogoLoop() {
		view.playLogoLoop();
	}

	@Override
	public void submitName(String firstName) {
		if (!validateName(firstName)) return;
		// Blocks further taps until resetViews runs again. The enter and done actions also go
		// through the button, so they are blocked too.
		view.disableContinue();

		model.setFirstName(firstName);
		view.playLogoAnimation(new AnimatorListenerBuilder().setEndBehavior(this::openPasswordAfterAnimation));
	}

	private void openPasswordAfterAnimation(@SuppressWarnings("unused") Animator animator) {
		navigation.openPassword();
		// Rewinds the logo 300 ms after the password screen starts, leaving it at 0.5, the same
		// progress cap the loop uses.
		new Handler().postDelayed(this::resetLogo, 300);
	}


	private void resetLogo() {
		view.setLogoHalfway();
	}
}
