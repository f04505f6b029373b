/*
 * Builds the profile screen as a CoordinatorLayout that shows the user's name, email, phone and
 * country, and passes user actions to a YourProfileContract.Presenter, which drives the screen
 * back through the setters, error and message methods. The fields start read-only. The edit button
 * enables them and swaps itself for the done button, and done sends the field texts plus the
 * country picked in the CountryPopupWindow to the presenter. The delete and send-data buttons only
 * ask the presenter to start its flow. The presenter may then call showConfirmationPopup, whose OK
 * passes the typed email back through confirmAction, and showConfirmDialog, whose positive button
 * closes both windows and calls deleteUser. setPresenter must run before the delete, send-data,
 * done or navigation buttons are used, because their handlers call the presenter without a null
 * check.
 */
package com.app.tgtg.activities.user.yourProfil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.customview.CountryPopupWindow;
import com.app.tgtg.customview.MovableButton;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.model.Country;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class YourProfileView extends CoordinatorLayout implements YourProfileContract.View, CountryPopupWindow.CountrySelectListener {


    /**
     * The bound views are package-private rather than private so the binding class in this package
     * can assign them directly; they stay null until init calls ButterKnife.bind.
     */
    @BindView(R.id.ivEdit)
    ImageButton ivEdit;
    @BindView(R.id.ivDone)
    ImageButton ivDone;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Null until setPresenter runs.
     */
    private YourProfileContract.Presenter presenter;
    @BindView(R.id.etName)
    TextInputEditText etName;
    @BindView(R.id.inputLayoutName)
    TextInputLayout inputLayoutName;
    @BindView(R.id.etEmail)
    TextInputEditText etEmail;
    @BindView(R.id.inputLayoutEmail)
    TextInputLayout inputLayoutEmail;
    @BindView(R.id.phoneHint)
    TextView phoneHint;
    @BindView(R.id.etPhonePrefix)
    EditText etPhonePrefix;
    @BindView(R.id.etPhoneNumber)
    TextInputEditText etPhoneNumber;
    @BindView(R.id.inputLayoutPhoneNumber)
    TextInputLayout inputLayoutPhoneNumber;
    @BindView(R.id.phoneSection)
    LinearLayout phoneSection;
    @BindView(R.id.scrollViewProfil)
    ScrollView scrollViewProfil;
    @BindView(R.id.btnSendData)
    MovableButton btnSendData;
    @BindView(R.id.btnDeleteUser)
    MovableButton btnDeleteUser;
    @BindView(R.id.pbHeaderProgress)
    TGTGLoadingView pbHeaderProgress;
    @BindView(R.id.clProfil)
    CoordinatorLayout clProfil;
    @BindView(R.id.etCountryText)
    TextInputEditText etCountryText;
    @BindView(R.id.inputCountryText)
    TextInputLayout inputCountryText;

    /**
     * The constructor's context, used for strings, toasts and system services, and cast to
     * Activity in closeScreen.
     */
    private Context context;


    /**
     * Null until setupCountrySpinner runs.
     */
    private CountryPopupWindow countryPopup;
    /**
     * Holds the most recent confirmation popup; close, cancel, hideConfirmationPopup and both
     * delete dialog buttons dismiss it through this field.
     */
    private PopupWindow confirmationPopup;


    /**
     * init runs inside the constructor, so the views are bound, read-only and wired to listeners
     * before any presenter is attached.
     */
    public YourProfileView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    @Override
    public void setPresenter(YourProfileContract.Presenter presenter) {
        // checkNotNull throws on null with the given message, so this never stores a null
        // presenter.
        this.presenter = Preconditions.checkNotNull(presenter, "Presenter is null");
    }

    private void onDeleteUserClick(View view) {
        presenter.showDeleteUserDialog();
    }

    private void onSendDataClick(View view) {
        presenter.showSendDataDialog();
    }

    /**
     * Toolbar navigation goes through closeProfile, which only calls presenter.closeProfile; no
     * field values are sent.
     */
    private void onNavigationClick(View view) {
        closeProfile();
    }

    @Override
    public void setTitle(int stringRes) {
        toolbar.setTitle(context.getString(stringRes));
    }

    @Override
    public void setName(String name) {
        etName.setText(name);
    }

    @Override
    public void setEmail(String mail) {
        etEmail.setText(mail);
    }

    @Override
    public void setPhonePrefix(String phonePrefix) {
        etPhonePrefix.setText(phonePrefix);
    }

    @Override
    public void setPhoneNumber(String phoneNumber) { etPhoneNumber.setText(phoneNumber); }

    @Override
    public void setCountry(@StringRes int countryNameResId) {
        // getText returns a CharSequence that can keep styling from the resource, unlike the
        // getString calls used elsewhere in this view.
        etCountryText.setText(getContext().getText(countryNameResId));
    }

    private void onCountryClick(View view) {
        // Clicks on the country field before setupCountrySpinner has run are ignored.
        if (countryPopup != null) {
            countryPopup.show(view);
        }
    }

    @Override
    public void setupCountrySpinner(Country[] countries) {
        // Each call replaces the popup and registers this view as its listener, so picks arrive in
        // onCountrySelected.
        countryPopup = new CountryPopupWindow(getContext(), countries, this);
    }

    @Override
    public void logout() {

    }


    private void onEditClick(View view) {
        startEditing();
    }

    private void onDoneClick(View view) {
        submitProfile();
    }

    /**
     * enabling edit text for modifications
     */
    public void enableEditing() {
        etName.setEnabled(true);
        etEmail.setEnabled(true);
        etCountryText.setEnabled(true);
        etPhonePrefix.setEnabled(true);
        etPhoneNumber.setEnabled(true);
        // Done replaces edit, so only one of the two toggle buttons is visible at a time;
        // onProfileUpdated swaps them back.
        ivDone.setVisibility(View.VISIBLE);
        ivEdit.setVisibility(View.GONE);

    }

    /**
     * set edit texts non editable
     */
    @Override
    public void onProfileUpdated() {
        // The inverse of enableEditing; init also calls it, so the screen opens with every field
        // disabled.
        etName.setEnabled(false);
        etEmail.setEnabled(false);
        etCountryText.setEnabled(false);
        etPhonePrefix.setEnabled(false);
        etPhoneNumber.setEnabled(false);
        ivDone.setVisibility(GONE);
        ivEdit.setVisibility(VISIBLE);
    }

    public void startEditing() {
        enableEditing();
    }

    public void closeProfile() {
        presenter.closeProfile();
    }

    public void submitProfile() {
        // The presenter receives selectedCountry, not the text in etCountryText, and that value is
        // null until a pick or setSelectedCountry; the texts are sent exactly as typed.
        presenter.saveProfile(etName.getText().toString(),etEmail.getText().toString(), etPhonePrefix.getText().toString(), etPhoneNumber.getText().toString(), this.selectedCountry);
    }

    @Override
    public void showEmailError(int id) {
        // The error text appears under the field and focus moves to it; setEmailError(false) turns
        // the error display off again.
        inputLayoutEmail.setError(context.getString(id));
        etEmail.requestFocus();
    }

    @Override
    public void setEmailError(boolean enable) {
        inputLayoutEmail.setErrorEnabled(enable);
    }


    @Override
    public void showPhoneError(int id) {
        inputLayoutPhoneNumber.setError(context.getString(id));
        etPhoneNumber.requestFocus();
    }

    @Override
    public void setPhoneError(boolean enable) {
        inputLayoutPhoneNumber.setErrorEnabled(enable);
    }

    @Override
    public void showNameError(int id) {
        inputLayoutName.setError(context.getString(id));
        etName.requestFocus();
    }

    @Override
    public void setNameError(boolean enable) {
        inputLayoutName.setErrorEnabled(enable);
    }
    @Override
    public void showCountryError(int id) {
        // Unlike the other show*Error methods, this one does not move focus to the field.
        inputCountryText.setError(context.getString(id));
    }

    @Override
    public void setCountryError(boolean enabled) {
        inputCountryText.setErrorEnabled(enabled);
    }

    @Override
    public void showErrorMessage(int id) {
        Toast.makeText(context,context.getString(id),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(String message) {
        // The snackbar is anchored on this CoordinatorLayout.
        new SnackbarBuilder(this).setMessage(message).show();
    }

    @Override
    public void showSnackbar(int id) {
        new SnackbarBuilder(this).setMessage(id).show();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Requires the view's context to be an Activity, otherwise the cast throws; it leaves through
     * the back-press path, so the activity's own back handling runs.
     */
    @Override
    public void closeScreen() {
        ((Activity) context).onBackPressed();
    }

    @Override
    public void showConfirmEmailError(int message) {
        // Shown for a long duration, while showErrorMessage uses the short one.
        Toast.makeText(context,context.getString(message), Toast.LENGTH_LONG).show();
    }

    /**
     * Popup that asks for the account email to confirm sending the data or deleting the user.
     */
    @Override
    public void showConfirmationPopup(String dialogType,String email,int actionTitle,int actionSubHeader, int actionMessage, int buttonOk, int buttonCancel) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //Define the layout to show in pop up
        View customView = layoutInflater.inflate(R.layout.delete_user_pop_up,null);

        // The popup is focusable, so the EditText inside it can take keyboard input; each call
        // builds a new window and stores it in confirmationPopup.
        confirmationPopup = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);

        Toolbar toolbar = customView.findViewById(R.id.toolbar);
        ImageButton ivClose = customView.findViewById(R.id.ivClose);
        TextView tvTitle = customView.findViewById(R.id.tvTitle);
        TextView tvMessage = customView.findViewById(R.id.description);
        TextView tvEmail = customView.findViewById(R.id.tvUserEmail);
        EditText etEmail = customView.findViewById(R.id.etEmail);
        Button btnOk = customView.findViewById(R.id.btnOk);
        Button btnCancel = customView.findViewById(R.id.btnCancel);

        toolbar.setTitle(context.getString(actionTitle));
        tvTitle.setText(context.getString(actionSubHeader));
        tvMessage.setText(context.getString(actionMessage));
        btnOk.setText(context.getString(buttonOk));
        btnCancel.setText(context.getString(buttonCancel));

        // mask the email address with '*'
        tvEmail.setText(email.replaceAll("(?<=.).(?=[^@]*?@)|(?:(?<=@.)|(?!^)\\G(?=[^@]*$)).(?=.*\\.)", "*"));
        btnOk.setOnClickListener(v -> {
            onConfirmClick(dialogType,etEmail,v);
        });
        ivClose.setOnClickListener(v -> onPopupCloseClick(v));
        btnCancel.setOnClickListener(v -> onPopupCancelClick(v));
        // The popup is shown first because the dimming below changes the layout params of a window
        // that must already exist.
        confirmationPopup.showAtLocation(this.getRootView(), Gravity.CENTER, 0, 0);

        View containerView;

        // Above API 22 the code takes the content view's parent as the popup's window root; below
        // that it uses the content view itself, and FLAG_DIM_BEHIND with dimAmount 0.8 darkens the
        // screen behind the popup by 80 percent.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            containerView = (View) confirmationPopup.getContentView().getParent();
        } else {
            containerView = confirmationPopup.getContentView();
        }

        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) containerView.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.8f;
        wm.updateViewLayout(containerView, p);
    }

    private void onConfirmClick(String dialogType,EditText etEmail,View v) {
        // The typed email is passed unchanged; the popup stays open until something dismisses it.
        presenter.confirmAction(dialogType,etEmail.getText().toString());
    }

    private void onPopupCloseClick(View v) {
        confirmationPopup.dismiss();
    }

    private void onPopupCancelClick(View v) {
        confirmationPopup.dismiss();
    }

    @Override
    public void hideConfirmationPopup() {
        // confirmationPopup is set only in showConfirmationPopup, so this must follow it.
        confirmationPopup.dismiss();
    }


    /**
     * show confirmdialog for delete user data
     */
    @Override
    public void showConfirmDialog(int title, int message, int buttonOk, int buttonCancel) {

        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(context.getString(title));
        alertDialog.setMessage(context.getString(message));
        // The positive button closes the dialog and the popup, then asks the presenter to delete;
        // the negative button closes both without deleting.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(buttonOk),
                (dialog, which) -> onDeleteConfirmed(dialog, which));

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(buttonCancel),
                (dialog, which) -> onDeleteDialogCancelled(dialog, which));
        alertDialog.show();
    }

    /**
     * Requires confirmationPopup to be set, meaning showConfirmationPopup ran earlier; both
     * windows are closed before deleteUser is called.
     */
    private void onDeleteConfirmed(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        confirmationPopup.dismiss();
        presenter.deleteUser();
    }

    private void onDeleteDialogCancelled(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        confirmationPopup.dismiss();
    }


    public void init() {
        // The layout must be inflated before ButterKnife.bind, which looks up the ids inside it,
        // and listeners are attached only after binding because the fields are null before.
        inflate(getContext(), R.layout.activity_your_profile, this);
        ButterKnife.bind(this);
        onProfileUpdated();
        btnDeleteUser.setOnClickListener(view -> onDeleteUserClick(view));
        btnSendData.setOnClickListener(view -> onSendDataClick(view));
        ivDone.setOnClickListener(view -> onDoneClick(view));
        ivEdit.setOnClickListener(view -> onEditClick(view));
        etCountryText.setOnClickListener(view -> onCountryClick(view));
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
    }

    /**
     * Set by a popup pick or by the presenter through setSelectedCountry, and read by
     * submitProfile.
     */
    private Country selectedCountry;

    @Override
    public void onCountrySelected(Country country) {
        // Only the field is updated here, not the displayed text; it is stored before resetCountry
        // runs, so getSelectedCountry already returns the new pick during that call.
        this.selectedCountry = country;
        presenter.resetCountry();
    }

    @Override
    public Country getSelectedCountry() {
        return selectedCountry;
    }

    @Override
    public void setSelectedCountry(Country country) {
        this.selectedCountry=country;
    }




}
