/*
 * Screen for changing the account password. The done button validates the three fields, shows the
 * loading view, and sends the stored user id and token with the current and new password. A body
 * status of 401 logs the user out, status 10 flags the current password, and any other status
 * clears the temporary password, sets result 2 and closes. Leaving always hides the keyboard and
 * plays a slide-out transition.
 */
package com.app.tgtg.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.dialogs.ErrorDialog;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.services.login.LogoutService;
import com.app.tgtg.util.Util;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityChangePassword extends ActivityBase {

    @BindView(R.id.ivDone)
    ImageButton ivDone;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.etCurrentPassword)
    TextInputEditText etCurrentPassword;
    @BindView(R.id.inputLayoutCurrentPassword)
    TextInputLayout inputLayoutCurrentPassword;
    @BindView(R.id.etPassword)
    TextInputEditText etPassword;
    @BindView(R.id.inputLayoutPassword)
    TextInputLayout inputLayoutPassword;
    @BindView(R.id.etPassword2)
    TextInputEditText etPassword2;
    @BindView(R.id.inputLayoutPassword2)
    TextInputLayout inputLayoutPassword2;

    @BindView(R.id.pbShowLoading)
    TGTGLoadingView pbShowLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView; binding and inset padding
        // both need the inflated layout, so they follow it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        setupViews();

        applyInsetsPadding();
    }

    @Override
    public void onBackPressed() {
        Util.hideKeyboard(this);
        // Toolbar navigation, the back key and a successful change all exit through here, so each
        // one hides the keyboard and uses the same slide animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        finish();
    }

    private void setupViews() {
        setTitle(R.string.txt_change_password);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> onNavigateUp(view));
        ivDone.setOnClickListener(view -> onDoneClicked(view));

        // The same font and error style go on all three layouts so errors look alike on every
        // field.
        Typeface typeface = ResourcesCompat.getFont(this, R.font.open_sans);
        inputLayoutCurrentPassword.setTypeface(typeface);
        inputLayoutPassword.setTypeface(typeface);
        inputLayoutPassword2.setTypeface(typeface);

        inputLayoutCurrentPassword.setErrorTextAppearance(R.style.AppTheme_TextInputLayout);
        inputLayoutPassword.setErrorTextAppearance(R.style.AppTheme_TextInputLayout);
        inputLayoutPassword2.setErrorTextAppearance(R.style.AppTheme_TextInputLayout);

    }

    private void onNavigateUp(View view) {
        onBackPressed();
    }

    private void onDoneClicked(View view) {
        Util.hideKeyboard(this);

        // Validation shows its own errors; when it fails nothing is sent and the loading view
        // stays hidden.
        if (!validateInputs())
            return;

        pbShowLoading.setVisibility(View.VISIBLE);
        // The user id and token come from the shared UserDataManager, so a user must already be
        // stored when done is tapped.
        UserData userData = UserDataManager.getInstance().getUserData();
        String userId = userData.getUserId();
        String authToken = userData.getUserToken();
        String curPassword = etCurrentPassword.getText().toString();
        String newPassword = etPassword.getText().toString();

        changePassword(userId, authToken, curPassword, newPassword);

    }

    //Change password Api call
    private void changePassword(String userId, String accessToken, String currentPassword, String newPassword) {
        TooGoodToGoApi.getDefault().getUserDataService()
                .changePassword(userId, accessToken, currentPassword, newPassword)
                .enqueue(new Callback<PostResult>() {
                    @Override
                    public void onResponse(Call<PostResult> call, Response<PostResult> response) {

                        // Non-2xx responses or an empty body hide the loading view and show the busy
                        // message; otherwise the body's statusCode decides.
                        if(response.isSuccessful() && response.body() != null) {

                            UserData userData = UserDataManager.getInstance().getUserData();

                            //Unauthorized
                            if (response.body().statusCode == 401) {
                                // A body statusCode of 401 is handled even on HTTP success: the
                                // user is logged out and redirected instead of being shown an
                                // error.
                                new LogoutService(ActivityChangePassword.this).logoutAndRedirect();

                            }
                            //If wrong password is entered
                            else if (response.body().statusCode == 10) {

                                inputLayoutCurrentPassword.setError(getString(R.string.txt_wrong_password));
                                // The error stays until the field's focus changes; the wrong
                                // password text is then cleared for re-entry.
                                etCurrentPassword.setOnFocusChangeListener((view, hasFocus) -> clearCurrentPasswordError(view, hasFocus));
                                pbShowLoading.setVisibility(View.GONE);

                            }
                            //Otherwise clear the temporary password and close
                            else {
                                // Result code 2 is set before onBackPressed finishes the activity,
                                // so the caller receives it; the emptied temporary password is
                                // saved back through UserDataManager.
                                setResult(2);
                                userData.setTempPassword("");
                                UserDataManager.getInstance().updateUserData(userData);
                                onBackPressed();
                            }
                        } else {
                            pbShowLoading.setVisibility(View.GONE);
                            Toast.makeText(ActivityChangePassword.this, getString(R.string.txt_error_servers_are_busy), Toast.LENGTH_LONG).show();
                        }
                    }

                    private void clearCurrentPasswordError(View view, boolean hasFocus) {
                        // Runs on any focus change, gained or lost, since hasFocus is not checked.
                        inputLayoutCurrentPassword.setErrorEnabled(false);
                        etCurrentPassword.setText("");
                    }

                    @Override
                    public void onFailure(Call<PostResult> call, Throwable t) {
                        // Network failure hides the loading view and shows a toast; the form keeps
                        // what was entered.
                        pbShowLoading.setVisibility(View.GONE);
                        Toast.makeText(ActivityChangePassword.this, getString(R.string.txt_unable_to_connect_to_internet_please_try_again_later), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private boolean validateInputs() {
        boolean hasEmptyField = false;

        // Using |= instead of && runs all three checks, so every empty field shows its required
        // error at once.
        hasEmptyField |= !isFieldFilled(etCurrentPassword);
        hasEmptyField |= !isFieldFilled(etPassword);
        hasEmptyField |= !isFieldFilled(etPassword2);

        if (hasEmptyField) {
            return false;
        }

        // A length of 3 or less fails: "abc" is rejected, while "abcd" passes on to the match
        // check.
        if (etPassword.getText().length() <= 3) {
            inputLayoutPassword.setError(getString(R.string.txt_error_password_less_than_4));
            etPassword.setOnFocusChangeListener((view, hasFocus) -> clearPasswordError(view, hasFocus));
            return false;
        }

        // Matching is checked only after the emptiness and length checks pass, and it shows a
        // dialog rather than a field error.
        if (!etPassword.getText().toString().equals(etPassword2.getText().toString())) {
            new ErrorDialog(this).showError(getString(R.string.txt_passwords_didnt_match));
            return false;
        }

        return true;
    }

    private void clearPasswordError(View view, boolean focused) {
        // Like the current-password listener, this fires on any focus change; it removes the error
        // but keeps the text.
        inputLayoutPassword.setErrorEnabled(false);
    }


    private boolean isFieldFilled(EditText inputView) {

        // Clearing first removes an error left from an earlier attempt; only the exact empty
        // string fails, so whitespace counts as filled.
        inputView.setError(null);

        if ("".equals(inputView.getText().toString())) {

            inputView.setError(getString(R.string.txt_required));
            return false;
        }
        return true;
    }
}
