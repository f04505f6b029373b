/*
 * Base screen for editing or completing a user's profile; subclasses must supply the layout
 * through getLayoutId. onCreate reads the intent flags, binds the views and loads the stored
 * region and dial code. setupForm then fills the fields from UserDataManager in one of two modes:
 * confirm-data, with terms and newsletter controls and no phone section, or normal editing, with a
 * phone prefix and number. Submitting runs the validators in order, sends the update
 * asynchronously and hides the form behind a progress view until the reply. regionCode,
 * phonePrefix and selectedCountry are set while loading, parsing the prefix and picking a country,
 * and are read at submit time.
 */
package com.app.tgtg.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.customview.CountryPopupWindow;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.dialogs.IProgressAlert;
import com.app.tgtg.dialogs.ProgressAlert;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.Country;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.services.login.LoginService;
import com.app.tgtg.services.login.LogoutService;
import com.app.tgtg.util.TextChangedWatcher;
import com.app.tgtg.util.Util;
import com.facebook.login.LoginManager;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ActivityUpdateUserDetails extends ActivityBase implements CountryPopupWindow.CountrySelectListener, LoginService.SignupListener {

    @BindView(R.id.etName)
    TextInputEditText etName;

    @BindView(R.id.etCountryText)
    TextInputEditText etCountryText;

    @BindView(R.id.etPhoneNumber)
    EditText etPhoneNumber;

    @BindView(R.id.etPhonePrefix)
    EditText etPhonePrefix;

    @BindView(R.id.etEmail)
    TextInputEditText etEmail;

    @BindView(R.id.llNewsletter)
    LinearLayout llNewsletter;

    @BindView(R.id.termsLinear)
    LinearLayout llTerms;

    @BindView(R.id.ivDone)
    @Nullable
    ImageButton doneButton;

    @BindView(R.id.inputLayoutName)
    TextInputLayout inputLayoutName;

    @BindView(R.id.inputCountryText)
    TextInputLayout inputCountryText;

    @BindView(R.id.scrollViewProfil)
    ScrollView scrollViewProfil;

    @BindView(R.id.cb_newsletter)
    CheckBox cbNewsletter;

    @BindView(R.id.cbTerms)
    CheckBox cbTerms;

    @BindView(R.id.btnConfirm)
    @Nullable
    Button btnConfirm;

    @BindView(R.id.pbHeaderProgress)
    TGTGLoadingView pbHeaderProgress;

    @BindView(R.id.inputLayoutPhoneNumber)
    TextInputLayout inputLayoutPhoneNumber;

    @BindView(R.id.inputLayoutEmail)
    TextInputLayout inputLayoutEmail;

    /**
     * When true, an empty phone number fails validatePhone. submitForm also sets it to true
     * whenever the stored user already has a non-empty mobile.
     */
    protected boolean needsPhone;

    /**
     * Stays null until the country field is first tapped; each tap replaces it with a new popup.
     */
    @Nullable
    CountryPopupWindow countryPopup;

    protected IProgressAlert progressAlert;

    /**
     * Chooses the confirm-data mode from the FROM_CONFIRM_DATA extra. It decides which controls
     * setupForm shows, whether the phone is validated and sent from the form, and whether the
     * terms links are rebuilt when a country is picked.
     */
    protected boolean fromConfirmData;
    /**
     * The region used to check the phone number. It comes from the stored user unless this is a
     * new user, and updateRegionFromPrefix replaces it when the typed prefix maps to a known
     * region.
     */
    private String regionCode;
    private String phonePrefix;
    /**
     * ISO code of the chosen country. It stays null until it is restored or picked, and both
     * validateCountry and the terms checkbox refuse to go on while it is null.
     */
    private String selectedCountry;

    private String prefilledName;
    private String prefilledEmail;
    /**
     * When true, the stored region and dial code are not loaded, name and email are taken from the
     * intent extras, and submitForm sends no update.
     */
    private boolean isNewUser;

    /**
     * These flags keep setupForm from adding a second watcher to the same field when it runs more
     * than once, since text watchers add up instead of replacing each other.
     */
    private boolean prefixWatcherAdded = false;
    private boolean nameWatcherAdded = false;
    private boolean emailWatcherAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        // All extras are read before setContentView, because loadStoredCountry and setupForm both
        // depend on them.
        fromConfirmData = getIntent().getBooleanExtra("FROM_CONFIRM_DATA", false);
        needsPhone = intent.getBooleanExtra("NEEDS_PHONE", false);
        prefilledName = getIntent().getStringExtra("name");
        prefilledEmail = getIntent().getStringExtra("email");
        isNewUser = getIntent().getBooleanExtra("newUser", false);

        //Configure the view
        setContentView(getLayoutId());
        // Must come after setContentView: the @BindView fields stay null until then, and setupForm
        // uses them straight away.
        ButterKnife.bind(this);
        loadStoredCountry();
        setupForm();
        applyInsetsPadding();
    }

    abstract int getLayoutId();

    protected void loadStoredCountry() {
        if(!isNewUser) {
            // Restore value from loaded user data
            UserDataManager userDataManager = UserDataManager.getInstance();
            UserData userData = userDataManager.getUserData();
            regionCode = userData.getCountryCode();
            phonePrefix = userData.getDialCode();
        }
    }

    public void setupForm(){
        UserDataManager userDataManager = UserDataManager.getInstance();
        UserData userData = userDataManager.getUserData();

        // These prefills run before the text watchers are attached below, so on the first setup
        // they do not trigger validation.
        etEmail.setText(userData.getEmail());
        etName.setText(userData.getDisplayName());

        etCountryText.setOnClickListener(this::showCountryPicker);

        // Confirm-data mode starts with the confirm button disabled; only checking the terms box
        // with a country selected enables it.
        if(fromConfirmData){
            findViewById(R.id.phoneSection).setVisibility(View.GONE);
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setEnabled(false);
            llNewsletter.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.GONE);
            llTerms.setVisibility(View.VISIBLE);

            TextView tvTermsMessage = findViewById(R.id.tvTermsMessage);
            tvTermsMessage.setText(Html.fromHtml(String.format(getString(R.string.txt_agree_terms_and_conditions_and_privacy_policy_android),
                    "<a href=''>","</a>" , "<a href=''>","</a>")));

            tvTermsMessage.setOnClickListener(this::onTermsMessageClicked);
            cbTerms.setOnCheckedChangeListener(this::onTermsCheckedChanged);

            if (btnConfirm != null && fromConfirmData) {
                btnConfirm.setOnClickListener(new FilteredOnClickListener(this::onConfirmClicked));
            }
        } else {
            // The dial code is shown with a leading plus; for example a stored "45" is shown as
            // "+45", while "+45" is shown unchanged.
            phonePrefix = userData.getDialCode();
            if(!phonePrefix.contains("+")){
                etPhonePrefix.setText("+"+phonePrefix);
            } else {
                etPhonePrefix.setText(phonePrefix);
            }
            if (!prefixWatcherAdded) {
                prefixWatcherAdded = true;
                // Keeps the plus sign at the start of the prefix whenever the user edits it.
                etPhonePrefix.addTextChangedListener(new TextChangedWatcher(this::onPhonePrefixChanged));
            }
            etPhoneNumber.setText(userData.getMobile());
            etPhoneNumber.setOnFocusChangeListener(this::onPhoneFocusChanged);
        }

        if(!nameWatcherAdded) {
            nameWatcherAdded = true;
            etName.addTextChangedListener(new InputTextWatcher(etName));
        }
        if(!emailWatcherAdded) {
            emailWatcherAdded = true;
            etEmail.addTextChangedListener(new InputTextWatcher(etEmail));
        }

        // In confirm-data mode the device's country, when supported, is preselected through
        // onCountrySelected, which also builds the terms links. Otherwise the stored country is
        // restored straight into the field without touching the terms links.
        if(fromConfirmData) {
            String countryCode = Util.getCountryCode(this).toUpperCase();
            if (Country.isSupported(countryCode)) {
                onCountrySelected(Country.fromIso(countryCode));
            }

        } else if (Country.isSupported(userData.getCountry())) {
            // Restore value from loaded user data
            Country country = Country.fromIso(userData.getCountry());
            etCountryText.setText(getText(country.nameResId));
            selectedCountry = country.iso;
        }

        progressAlert = new ProgressAlert(this);
        progressAlert.setSuccessText("toast");

        // doneButton is a nullable binding, so it is checked before use, and it is wired only
        // outside confirm-data mode.
        if (doneButton != null && !fromConfirmData) {
            doneButton.setOnClickListener(new FilteredOnClickListener(this::onDoneClicked));
        }

        if(isNewUser){
            // Runs after the watchers are attached, so these calls run validateName and
            // validateEmail and can show errors at once if the extras are missing or invalid.
            etName.setText(prefilledName);
            etEmail.setText(prefilledEmail);
        }
    }

    private void onTermsMessageClicked(View view) {
        // Unchecks the terms box and asks for a country when the user taps the message with the
        // box checked but no country chosen.
        if(cbTerms.isChecked() && selectedCountry == null) {
            Toast.makeText(getApplicationContext(),getString(R.string.txt_please_select_your_country),Toast.LENGTH_SHORT).show();
            cbTerms.setChecked(false);
        }
    }

    /**
     * setChecked(false) fires this listener again with the box unchecked. That second pass takes
     * the else branch and disables the confirm button, so the button is never left enabled without
     * a country.
     */
    private void onTermsCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if(cbTerms.isChecked() && selectedCountry == null) {
            Toast.makeText(getApplicationContext(),getString(R.string.txt_please_select_your_country),Toast.LENGTH_SHORT).show();
            cbTerms.setChecked(false);
        }else {
            if (cbTerms.isChecked()) {
                btnConfirm.setEnabled(true);
            } else {
                btnConfirm.setEnabled(false);
            }
        }
    }

    private void onConfirmClicked(View view) {
        // A second check on the terms box, so a click cannot submit while the box is unchecked.
        if(cbTerms.isChecked()){
            submitForm();
        }
    }

    /**
     * Setting the text here fires this watcher again. The second pass finds the plus and stops, so
     * there is no loop. For example, typing "4" into an empty field gives "+4" with the cursor
     * moved after the 4.
     */
    private void onPhonePrefixChanged(Editable s) {
        if(!s.toString().contains("+")){
            etPhonePrefix.setText("+"+s.toString());
            Selection.setSelection(etPhonePrefix.getText(), etPhonePrefix.getText().length());
        }
    }

    /**
     * Clears the phone error on any focus change, whether the field gains or loses focus.
     */
    private void onPhoneFocusChanged(View v, boolean hasFocus) {
        inputLayoutPhoneNumber.setErrorEnabled(false);
    }

    private void onDoneClicked(View v) {
        submitForm();
    }

    private void showCountryPicker(View view) {
        countryPopup = new CountryPopupWindow(this, Country.getSupportedCountries(), this);
        countryPopup.show(view);
    }

    /**
     * The checks run in the order name, email, phone (skipped in confirm-data mode), country. The
     * first failure shows its error and returns, so only one field takes focus at a time.
     */
    protected void submitForm() {
        UserDataManager userDataManager = UserDataManager.getInstance();
        UserData userData = userDataManager.getUserData();

        if(userData.getMobile() != null){
            // A stored non-empty mobile makes the phone required even if the intent did not ask
            // for it.
            needsPhone = (needsPhone || !userData.getMobile().isEmpty());
        }

        // Runs before validation so validatePhone checks the number against the region implied by
        // the prefix as it is now typed.
        updateRegionFromPrefix();

        if (!validateName()) {
            return;
        } else if (!validateEmail()) {
            return;
        } else if (!fromConfirmData && !validatePhone()) {
            return;
        } else if (!validateCountry()) {
            return;
        }

        boolean isNewsletter = cbNewsletter.isChecked();
        String name = etName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        // In confirm-data mode the phone section is hidden, so the stored mobile is sent again
        // unchanged.
        String phone = (!fromConfirmData) ? etPhoneNumber.getText().toString() : userData.getMobile();
        if(!isNewUser)
        {
            sendProfileUpdate(
                    userData.getUserId(),
                    userData.getUserToken(),
                    name,
                    email,
                    regionCode,
                    phonePrefix,
                    phone,
                    isNewsletter,
                    selectedCountry
            );

            // The form stays hidden until onResponse or onFailure makes it visible again.
            scrollViewProfil.setVisibility(View.INVISIBLE);
            pbHeaderProgress.setVisibility(View.VISIBLE);

            // Hide the keyboard
            Util.hideKeyboard(this);
        }
    }

    /**
     * The reply's own status code decides the outcome. 401 logs out, 1 stores the data and opens
     * the main screen, and anything else shows a busy message. An unsuccessful HTTP response or an
     * empty body shows no message. Any reply or failure shows the form again. The service takes
     * country before optInEmail, unlike this method's parameters.
     */
    private void sendProfileUpdate(String userId, String userToken, String name, String email, String regionCode, String phonePrefix, String mobile, boolean optInEmail, String country)
    {
        TooGoodToGoApi.getDefault().getUserDataService().updateProfileWithNewsletter(userId, userToken, name, email, regionCode, phonePrefix, mobile, country, optInEmail).enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {
                scrollViewProfil.setVisibility(View.VISIBLE);
                pbHeaderProgress.setVisibility(View.GONE);
                if(response.isSuccessful())
                {
                    if(response.body() != null) {
                        if(response.body().getStatusCode() == 401) {
                            new LogoutService(ActivityUpdateUserDetails.this).logoutAndRedirect();
                        }

                        else if(response.body().getStatusCode() == 1) {
                            UserDataManager.getInstance().updateUserData(response.body());

                            if(fromConfirmData){
                                UserDataManager.getInstance().getUserData().setConfirmBasicInfo(false);
                            }

                            UserDataManager.getInstance().updateUserData(response.body());
                            Navigation.openMainActivityWithDestination(ActivityUpdateUserDetails.this, "UPDATED_PROFILE", true, null);
                        }
                        else
                            Toast.makeText(ActivityUpdateUserDetails.this, getString(R.string.txt_error_servers_are_busy), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {
                scrollViewProfil.setVisibility(View.VISIBLE);
                pbHeaderProgress.setVisibility(View.GONE);
                Toast.makeText(ActivityUpdateUserDetails.this, R.string.txt_unable_to_connect_to_internet_please_try_again_later, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void focusField(View requestedField) {
        // The keyboard is forced visible only if the field actually took focus.
        if (requestedField.requestFocus()) {
            ActivityUpdateUserDetails.this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private boolean validateName() {
        // Names made only of spaces count as empty because of the trim.
        if (etName.getText().toString().trim().isEmpty()) {
            inputLayoutName.setErrorEnabled(true);
            inputLayoutName.setError(getString(R.string.txt_required));
            focusField(etName);
            return false;
        } else {
            inputLayoutName.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validatePhone() {
        String phone = etPhoneNumber.getText().toString();
        // An empty number passes unless needsPhone is set. Any non-empty number is checked against
        // the current regionCode.
        if (needsPhone || !phone.isEmpty()) {
            if (Util.isInvalidPhoneNumber(phone, regionCode)) {
                inputLayoutPhoneNumber.setError(getString(R.string.txt_please_provide_valid_phonenumber));
                focusField(etPhoneNumber);
                return false;
            } else {
                inputLayoutPhoneNumber.setErrorEnabled(false);
            }
        }

        return true;
    }

    private boolean validateEmail() {
        String email = etEmail.getText().toString().trim();

        // Surrounding spaces are trimmed before the check, matching the trimmed value that
        // submitForm sends.
        if (email.isEmpty() || Util.isInvalidEmail(email)) {
            inputLayoutEmail.setError(getString(R.string.txt_err_valid_email));
            focusField(etEmail);
            return false;
        } else {
            inputLayoutEmail.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateCountry() {
        // Both null and empty count as no country chosen.
        if(selectedCountry == null || selectedCountry.isEmpty()){
            inputCountryText.setError(getString(R.string.txt_please_select_your_country));
            return false;
        }
        else
            inputCountryText.setErrorEnabled(false);
        return true;
    }

    /**
     * Runs one field's validator after each edit, chosen by the id of the watched view, so a
     * single class serves several fields. Ids not listed in the switch do nothing.
     */
    private class InputTextWatcher implements TextWatcher {

        private View view;

        private InputTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etName:
                    validateName();
                    break;

                case R.id.etEmail:
                    validateEmail();
                    break;

                case R.id.etPhoneNumber:
                    validatePhone();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onSignupSuccess(UserData userData) {

        HashMap attributes = new HashMap();
        attributes.put("opt-in_email", userData.isNewsletter());

        // After a successful signup the user goes straight to the main screen.
        Navigation.openMainActivityFromSignup(this, false, true);
    }

    @Override
    public void onSignupError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        pbHeaderProgress.setVisibility(View.GONE);
        // Logs out of the Facebook session after a signup error, so the next attempt starts
        // without it.
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onLogoutRequested() {
        new LogoutService(this).logoutAndRedirect();
    }

    /**
     * Example: "+45" is stripped to "45" and parsed to 45, then PhoneNumberUtil maps it to a
     * region. "ZZ" is libphonenumber's code for an unknown region, so it is ignored and regionCode
     * keeps its old value. An empty or non-numeric prefix throws while parsing, which also leaves
     * regionCode as it was; phonePrefix still takes the raw text.
     */
    private void updateRegionFromPrefix() {
        try {
            phonePrefix = etPhonePrefix.getText().toString();
            int parsed = Integer.parseInt(phonePrefix.replace("+", ""));
            String region =  PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(parsed);

            if (!region.equals("ZZ")) {
                regionCode = region;
            }
        } catch (Exception e) {
            // Region not parsable, use existing regionCode value
        }
    }

    @Override
    public void onCountrySelected(Country country) {
        selectedCountry = country.iso;
        if(fromConfirmData)
            showTermsLinks(selectedCountry);
        inputCountryText.setErrorEnabled(false);
        etCountryText.setText(getText(country.nameResId));
    }

    private void showTermsLinks(String iso) {
        // An empty ISO code skips the rebuild. Otherwise the terms and privacy anchors point at
        // the chosen Country's URLs, and LinkMovementMethod makes those links tappable inside the
        // checkbox label.
        if(!iso.equals("")){
            Country countryEnum = Country.fromIso(iso);
            String resultTerms = "<a href='" + countryEnum.termsUrl + "'>";
            String resultPrivacy = "<a href='" + countryEnum.privacyUrl + "'>";

            cbTerms.setText(Html.fromHtml(String.format(getString(R.string.txt_agree_terms_and_conditions_and_privacy_policy_android),
                    resultTerms,"</a>" , resultPrivacy,"</a>")));
            cbTerms.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
