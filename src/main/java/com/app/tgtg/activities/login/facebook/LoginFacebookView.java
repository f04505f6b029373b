/*
 * Draws the login screen as a RelativeLayout that inflates a landing template into itself and
 * keeps only the Facebook row visible. Clicks go to the presenter, and the visible Facebook button
 * also clicks the real Facebook LoginButton. On attach the view tracks a presentation event and
 * fades in the description, then the Facebook row, then plays the logo to half progress. Text
 * setters resolve resource ids through the stored context, and messages appear as short toasts.
 */
package com.app.tgtg.activities.login.facebook;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputEditText;

public class LoginFacebookView extends RelativeLayout implements LoginFacebookContract.View {

    private LoginFacebookContract.Presenter presenter;
    /**
     * The constructor's context, used for string lookups, toasts and the permission check.
     */
    private Context context;
    @BindView(R.id.logo)
    LottieAnimationView logo;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.textField)
    TextInputEditText textField;
    @BindView(R.id.inputFields)
    RelativeLayout inputFields;
    @BindView(R.id.info)
    TextView info;
    @BindView(R.id.btnForgotPw)
    Button btnForgotPw;
    @BindView(R.id.btnContinue)
    AppCompatImageButton btnContinue;
    /**
     * Facebook SDK login button; btnFacebook drives it with performClick, and the activity hands
     * it to the Facebook helper.
     */
    @BindView(R.id.btnRealFacebook)
    LoginButton btnRealFacebook;
    @BindView(R.id.btnFacebook)
    Button btnFacebook;
    @BindView(R.id.tvOr)
    TextView tvOr;
    @BindView(R.id.createPassword)
    Button createPassword;
    @BindView(R.id.llFacebook)
    LinearLayout llFacebook;

    /**
     * Both constructors run initView, so the children exist whether the view is built in code or
     * inflated from XML.
     */
    public LoginFacebookView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LoginFacebookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // presenter is set only through setPresenter, called from the presenter's start. Attaching
        // before that throws on null.
        presenter.trackEvent("Temp_Login_Facebook_Or_Password_Presented");
        animateIn();
    }

    public void initView() {
        // Inflating with this as root attaches the template's children to this view, so
        // ButterKnife finds them by id on the next line.
        inflate(context, R.layout.landing_template, this);

        ButterKnife.bind(this);

        // Only the Facebook row stays visible; the input fields and continue button are hidden.
        llFacebook.setVisibility(VISIBLE);
        inputFields.setVisibility(GONE);
        btnContinue.setVisibility(GONE);

        createPassword.setOnClickListener(this::onCreatePasswordClicked);
        btnFacebook.setOnClickListener(this::onFacebookClicked);
    }

    private void onCreatePasswordClicked(View v) {
        presenter.onCreatePasswordClicked();
    }

    private void onFacebookClicked(View v) {
        // The presenter call comes first, so the signup type and saved status are set before the
        // real button starts the Facebook flow.
        presenter.onFacebookClicked();
        btnRealFacebook.performClick();
    }

    /**
     * Both the description and the Facebook row start transparent, but only the description
     * animates here; the row waits for the end callback.
     */
    public void animateIn() {
        description.setAlpha(0f);
        llFacebook.setAlpha(0f);
        description.animate()
                .alpha(1f)
                .setDuration(1000)
                .setListener(new AnimatorListenerBuilder().setEndBehavior(this::onFadeInEnd))
                .start();
    }

    /**
     * Runs after the 1000 ms description fade: the row fades in over 500 ms while the logo resumes
     * and stops at half of its animation.
     */
    private void onFadeInEnd(Animator a) {
        llFacebook.animate().alpha(1f).setDuration(500).start();
        logo.setMaxProgress(0.5f);
        logo.resumeAnimation();
    }

    @Override
    public void setDescription(int resourceId) {
        description.setText(context.getString(resourceId));
    }

    @Override
    public void setResetPwText(int resText) {
        createPassword.setText(context.getString(resText));
    }

    @Override
    public void setFacebookBtnText(int resText) {
        btnFacebook.setText(context.getString(resText));
    }

    @Override
    public void setOrText(int resText) {
        // If the resource resolves to X, the label reads "- X -".
        tvOr.setText("- " + context.getString(resText) + " -");
    }

    @Override
    public void showMessage(int msgId) {
        Toast.makeText(context, context.getString(msgId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean hasLocationPermission() {
        // Checks only fine location; a user with coarse location alone counts as not granted and
        // is sent to the GPS screen after login.
        return ContextCompat.checkSelfPermission( context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void setPresenter(LoginFacebookContract.Presenter presenter) {
        // The only place the presenter is set; the presenter calls this from start.
        this.presenter = presenter;
    }
}
