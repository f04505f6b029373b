/*
 * Declares the terms step's roles. The View shows the country, terms text, sign-up button and
 * errors. The Presenter is driven by the view with country picks, the terms checkbox and submit.
 * The Navigation opens the welcome screen. TermsPresenter and TermsNavigation implement these, and
 * TermsActivity passes its TermsView as the View.
 */
package com.app.tgtg.activities.signup.terms;

import android.animation.Animator;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;
import com.app.tgtg.model.Country;

public interface TermsContract {


	interface View extends BaseView<Presenter> {
		void disableSignUp();

		void setSignUpBtnText(@StringRes int id);

		void setDescription(@StringRes int text);

		void resetSignUpState();

		void showErrorMessage(@StringRes int stringId);

		void showSignupError(String message);

		void showProgress();

		void allowSignUpClicks();

		void setCountryLabel(@StringRes int id);

		void enableSignUp();

		/**
		 * Returns a country code that the presenter compares, ignoring case, with each supported
		 * country's iso.
		 */
		String getCountry();

		void setHint(@StringRes int id);

		void setCountryName(@StringRes int id);

		void setCountryDrawable(@DrawableRes int id);

		void setupSpinner(Country[] countries);

		void showCountryInfo();

		/**
		 * The two URLs fill the resource's placeholders; the presenter passes empty strings when
		 * no country is chosen.
		 */
		void setTermsText(@StringRes int textRes, String urlTerms, String urlPrivacy);

		void animateIn();

		void animateOut(Animator.AnimatorListener listener);

		void blockSignUpClicks();
	}

	interface Presenter extends BasePresenter {
		void validateCountry();

		void refreshCountryLabel();

		void onTermsChecked(boolean checked);

		void submitSignUp();

		void selectCountry(Country selectedCountry);

		void startIntroAnimation();
	}

	interface Navigation {

		/**
		 * TermsPresenter passes the model's saved status, which it sets to 1 after an email signup
		 * and to 2 after a Facebook one.
		 */
		void openWelcome(int onboardingPath);
	}

}
