/*
 * Declares the three roles of the name step. The View is driven by the presenter, the Presenter is
 * called back by the view, and the Navigation leaves the step. SignupNameView, SignupNamePresenter
 * and SignupNameNavigation implement them.
 */
package com.app.tgtg.activities.signup.name;

import android.animation.Animator;

import androidx.annotation.StringRes;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;

public interface SignupNameContract {

	interface View extends BaseView<Presenter> {
		void disableContinue();

		void playLogoLoop();

		void hideError();

		void resetViews();

		void enableContinue();

		/**
		 * Takes android.text.InputType flags; the presenter passes the text class with word
		 * capitalisation.
		 */
		void setInputType(int rawType);

		void setHint(int hint);

		void showKeyboard();

		void showError(@StringRes int stringId);

		void playLogoAnimation(Animator.AnimatorListener listener);

		/**
		 * email fills the format argument of the string resource.
		 */
		void setDescriptionText(@StringRes int id, String email);

		/**
		 * Puts the logo back at its midpoint after the full animation has played.
		 */
		void setLogoHalfway();
	}

	interface Presenter extends BasePresenter {
		void submitName(String firstName);

		void trackPresented();

		void showIntroAnimation();
	}

	interface Navigation {
		void openPassword();
	}
}
