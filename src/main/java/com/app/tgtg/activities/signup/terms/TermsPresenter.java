/*
 * Drives the terms step. start loads the supported countries and, unless a country is already
 * chosen, picks the one matching the view's country code. It then fills the labels, terms links
 * and spinner; selectCountry can replace that choice. The sign-up button is enabled only through
 * onTermsChecked with a country chosen. submitSignUp stores the country and runs the Facebook or
 * email signup with this presenter as listener. On success it records events and the saved status,
 * animates out and opens welcome; on error it animates out and shows the message.
 */
package com.app.tgtg.activities.signup.terms;

import android.animation.Animator;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.app.tgtg.R;
import com.app.tgtg.model.Country;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUser;
import com.app.tgtg.model.UserData;
import com.app.tgtg.services.login.LoginService;
import com.app.tgtg.util.AnimatorListenerBuilder;

import java.util.HashMap;
import java.util.Map;

public class TermsPresenter implements TermsContract.Presenter, LoginService.SignupListener {

	private TermsContract.View    view;
	private DataModelSignup model;
	private TermsContract.Navigation navigation;

	private LoginService loginService;
	/**
	 * Refilled from the model on every loadView and searched by findSelectedCountry.
	 */
	private Country[]    countries;
	/**
	 * Null means no country is chosen. Once set, it survives later loadView calls on this
	 * presenter.
	 */
	private Country      selectedCountry;

	public TermsPresenter(TermsContract.View view, TermsContract.Navigation navigation, DataModelSignup model, LoginService loginService) {
		this.view = view;
		this.model = model;
		this.loginService = loginService;
		this.navigation = navigation;
	}

	public void loadView() {
		countries = model.getSupportedCountries();
		// The view's country is looked up only while none is chosen, so a pick made through
		// selectCountry is not overwritten on resume.
		if (selectedCountry == null) selectedCountry = findSelectedCountry();
		if (selectedCountry != null) {
			applyCountry(selectedCountry);
			updateTermsText(selectedCountry);
			view.showCountryInfo();
			view.setDescription(R.string.txt_description_terms_with_country);
		} else {
			// No country means empty terms and privacy URLs.
			updateTermsText(null);
			view.setCountryName(R.string.txt_choose_country);
			view.setDescription(R.string.txt_description_terms_no_country);
			view.setCountryLabel(R.string.txt_choose_country);
		}
		view.setHint(R.string.txt_country);
		view.setupSpinner(countries);
		view.setSignUpBtnText(R.string.txt_sign_me_up);

		// Any other signup type tracks nothing.
		if (model.getSignupType() == EntryUser.TYPE_FACEBOOK) {
			trackEvent("Temp_Signup_Facebook_Terms_Presented", null);
		} else if (model.getSignupType() == EntryUser.TYPE_EMAIL) {
			trackEvent("Temp_Signup_Email_Terms_Presented", null);
		}
	}

	@Override
	public void validateCountry() {
		// Only shows an error; the selection is left unchanged.
		if (selectedCountry == null) view.showErrorMessage(R.string.txt_please_choose_country);
	}

	public void updateTermsText(Country country) {
		if (country == null) {
			view.setTermsText(R.string.txt_agree_terms_and_conditions_and_privacy_policy_android, "", "");
		} else {
			view.showCountryInfo();
			view.setTermsText(R.string.txt_agree_terms_and_conditions_and_privacy_policy_android, getTermsUrl(country), getPrivacyUrl(country));
		}
	}

	@Override
	public void onTermsChecked(boolean checked) {
		// Without a country the checkbox is reset through resetSignUpState and an error shows, so
		// sign-up cannot be enabled.
		if (selectedCountry == null) {
			view.showErrorMessage(R.string.txt_please_choose_country);
			view.resetSignUpState();
			return;
		}

		if (checked) view.enableSignUp();
		if (!checked) view.disableSignUp();
	}

	@Override
	public void submitSignUp() {
		model.setCountry(selectedCountry);
		// Progress and the click block come before the service call, so another tap cannot start a
		// second signup. The listener callbacks lift the block through allowSignUpClicks.
		view.showProgress();
		view.blockSignUpClicks();
		// Every signup type other than Facebook goes through the email signup.
		if (model.getSignupType() == EntryUser.TYPE_FACEBOOK) loginService.signupWithFacebook(this);
		else loginService.signup(this);
	}

	public Country findSelectedCountry() {
		// Matches ignoring case, for example a view code of dk matches iso DK. Returns the first
		// match, or null when none matches or the list is empty. getCountry is asked again for
		// each country.
		for (Country country : countries) {
			if (country.iso.equalsIgnoreCase(view.getCountry())) {
				return country;
			}
		}
		return null;
	}

	public String getTermsUrl(Country country) {
		return model.getTermsUrl(country);
	}

	public String getPrivacyUrl(Country country) {
		return model.getPrivacyUrl(country);
	}

	public void applyCountry(Country country) {
		view.setCountryName(country.nameResId);
		view.setCountryDrawable(country.flagResId);
	}

	@Override
	public void selectCountry(Country selectedCountry) {
		this.selectedCountry = selectedCountry;
		updateTermsText(selectedCountry);
		applyCountry(selectedCountry);
		// The label uses the same name resource that applyCountry shows.
		view.setCountryLabel(selectedCountry.nameResId);
	}


	public void trackEvent(String name, @Nullable Map<String, ?> properties) {
		// Events without properties go through the one-argument trackEvent.
		if (properties == null) {
			model.trackEvent(name);
		} else {
			model.trackEvent(name, properties);
		}
	}

	@Override
	public void start() {
		view.setPresenter(this);
		loadView();
	}

	@Override
	public void onLogoutRequested() {

	}

	@Override
	public void onSignupSuccess(UserData signupData) {
		// When the type is neither Facebook nor email, properties stay empty and the saved status
		// is not set here.
		Map<String, String> properties = new HashMap<>();
		if (model.getSignupType() == EntryUser.TYPE_FACEBOOK) {
			trackEvent("Temp_Signup_Facebook_Completed", null);
			model.setSavedStatus(2);
			properties.put("Method", "Facebook");

		} else if (model.getSignupType() == EntryUser.TYPE_EMAIL) {
			trackEvent("Temp_Signup_Email_Completed", null);
			model.setSavedStatus(1);
			properties.put("Method", "Email");
		}
		// These two events fire for every signup type, after any type-specific event.
		trackEvent("Core_Signup_Completed", properties);
		trackEvent("Core_Logged_In", null);
		// Navigation waits for the out animation to end.
		view.animateOut(new AnimatorListenerBuilder().setEndBehavior(this::continueToWelcome));
	}

	private void continueToWelcome(@SuppressWarnings("unused") Animator animator) {
		navigation.openWelcome(model.getSavedStatus());
		view.allowSignUpClicks();
	}

	@Override
	public void onSignupError(String message) {
		// Clicks are unblocked at once, while the message waits until the out animation ends.
		view.allowSignUpClicks();
		view.animateOut(new AnimatorListenerBuilder().setEndBehavior(animator -> showErrorAfterAnimation(message, animator)));
	}

	private void showErrorAfterAnimation(String message, @SuppressWarnings("unused") Animator animator) {
		view.showSignupError(message);
	}

	private void runIntroAnimation() {
		view.animateIn();
	}

	@Override
	public void startIntroAnimation() {
		// Waits 200 ms before animateIn, posting on the calling thread's looper.
		new Handler().postDelayed(this::runIntroAnimation, 200);
	}

	@Override
	public void refreshCountryLabel() {
		// Does nothing while no country is chosen, leaving the choose-country label set by
		// loadView.
		if (selectedCountry != null) view.setCountryLabel(selectedCountry.nameResId);
	}
}
