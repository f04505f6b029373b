/*
 * Builds the email prompt screen from its layout and forwards user actions to the presenter. The
 * send button and the keyboard's Enter or Done submit, the second button skips, and typing hides
 * the inline error. When attached to a window it plays a staged entrance: the title fades in, then
 * the buttons, the hint and the email field appear. Only after the field has scaled to full width
 * is it made focusable, focused and shown the keyboard, while the logo animation resumes. The
 * presenter must be set through setPresenter before any button is pressed.
 */
package com.app.tgtg.activities.postpurchase.email;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.TextChangedWatcher;
import com.google.android.material.textfield.TextInputEditText;

public class EmailPromptView extends CoordinatorLayout implements EmailPromptContract.View {

    @BindView(R.id.logo)
    LottieAnimationView logo;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.btnPositive)
    AppCompatImageButton btnPositive;
    @BindView(R.id.btnNegative)
    Button btnNegative;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.tfEmail)
    TextInputEditText tfEmail;

    /**
     * The context passed in, used for inflation, string lookup and toasts.
     */
    private final Context context;
    /**
     * Guards the text watcher so a second call to setupViews does not add another one; the click
     * and editor listeners are simply replaced by their setters.
     */
    private boolean listenersAttached = false;

    private EmailPromptContract.Presenter presenter;

    public EmailPromptView(Context context) {
        super(context);
        this.context = context;
        setupViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startEntranceAnimation();
    }

    public void setupViews() {
        // Inflates the layout into this view itself, which is why binding has to follow inflation.
        inflate(context, R.layout.prompt_email, this);
        ButterKnife.bind(this);

        btnPositive.setOnClickListener(new FilteredOnClickListener(view -> onPrimaryClick(view)));

        btnNegative.setOnClickListener(new FilteredOnClickListener(view -> onSecondaryClick(view)));
        tfEmail.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v,actionId,event));

        // Set up the email text field and apply listeners
        if(!listenersAttached) {
            listenersAttached = true;
            tfEmail.addTextChangedListener(new TextChangedWatcher(editable -> onEmailTextChanged(editable)));
        }
        // The field stays unfocusable until the entrance scale finishes, so it cannot take focus
        // or open the keyboard while still shrunk.
        tfEmail.setFocusable(false);
    }

    private void onPrimaryClick(View v) {
        presenter.submitEmail();
    }

    private void onSecondaryClick(View v) {
        presenter.skip();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Either an Enter key release or the IME Done action submits through the positive button,
        // so both go through the same click handler.
        if ((event != null && (event.getAction() == KeyEvent.ACTION_UP) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                || (actionId == EditorInfo.IME_ACTION_DONE)) {
            btnPositive.performClick();
        }
        // Returns true for every action, so the editor's default handling never runs, even for
        // actions that did not submit.
        return true;
    }

    // Hide the error message as the email changes
    private void onEmailTextChanged(Editable s) {
        hideError();
    }

    // Apply entrance animations to views
    private void startEntranceAnimation() {
        // Everything starts hidden, with the field at a fifth of its width, so the staged
        // animations below have something to reveal.
        title.setAlpha(0);
        btnPositive.setAlpha(0);
        btnNegative.setAlpha(0);

        tfEmail.setScaleX(0.20f);
        tfEmail.setAlpha(0);

        tvHint.setAlpha(0);

        AnimatorListenerBuilder animatorListenerBuilder = new AnimatorListenerBuilder();

        // The builder runs onTitleFadeEnd when the 1000 ms title fade ends, and every later step
        // is chained from there.
        title.animate()
                .alpha(1)
                .setDuration(1000L)
                .setListener(animatorListenerBuilder.setEndBehavior(animation -> onTitleFadeEnd(animatorListenerBuilder, animation)))
                .start();
    }

    private void onTitleFadeEnd(AnimatorListenerBuilder animatorListenerBuilder, Animator animation){
        // The buttons and the hint each wait 800 ms and then fade in over 800 ms, so they are
        // fully visible about 1600 ms after the title.
        btnNegative.animate().alpha(1).setDuration(800L).setStartDelay(800L).start();
        btnPositive.animate().alpha(1).setDuration(800L).setStartDelay(800L).start();

        tvHint.animate().alpha(1).setDuration(800L).setStartDelay(800L).start();

        // Caps the logo at half its progress before it is resumed later.
        logo.setMaxProgress(0.5f);

        AnimatorListenerBuilder scaleListenerBuilder = new AnimatorListenerBuilder();

        // The field gets two animations: a 200 ms fade after a 200 ms delay, and a 400 ms widening
        // back to full scale whose end runs onEmailScaleEnd.
        tfEmail.animate().alpha(1).setDuration(200).setStartDelay(200).start();

        tfEmail.animate()
                .scaleX(1)
                .setDuration(400L)
                .setListener(scaleListenerBuilder.setEndBehavior(scaleAnimation -> onEmailScaleEnd(scaleListenerBuilder, scaleAnimation)))
                .start();

        // Removes the title listener from the finished animator so its end behaviour does not run
        // again.
        animation.removeListener(animatorListenerBuilder);
    }

    private void onEmailScaleEnd(AnimatorListenerBuilder scaleListenerBuilder, Animator scaleAnimation) {

        tfEmail.setFocusable(true);
        tfEmail.setFocusableInTouchMode(true);

        // A Handler created without a looper posts to the calling thread's looper. Here the logo
        // resumes after 200 ms and the field is focused after 500 ms.
        Handler handler = new Handler();
        handler.postDelayed(() -> focusEmailField(), 500L);
        handler.postDelayed(() -> startLogoAnimation(), 200L);

        scaleAnimation.removeListener(scaleListenerBuilder);
    }

    private void focusEmailField() {
        // Sets the hint again before focusing, using the same string start put there.
        tvHint.setText(context.getString(R.string.txt_email));
        tfEmail.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The keyboard is requested only when the service is available. SHOW_IMPLICIT asks for it
        // without forcing it.
        if (inputMethodManager != null)
            inputMethodManager.showSoftInput(
                    tfEmail,
                    InputMethodManager.SHOW_IMPLICIT
            );
    }

    // Start the logo animation
    private void startLogoAnimation() {
        logo.setMaxProgress(0.5f);
        logo.resumeAnimation();
    }

    @Override
    public void showEmailError(int errorResourceId) {
        tvError.setText(context.getString(errorResourceId));
        tvError.setVisibility(VISIBLE);
    }

    @Override
    public void hideError() {
        tvError.setVisibility(GONE);
    }

    @Override
    public void showErrorMessage(int errorResourceId) {
        // Errors not tied to the field are shown as a short toast instead of the inline text.
        this.showToast(context.getString(errorResourceId));
    }

    @Override
    public void showToast(String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getEnteredEmail() {
        // Returns an empty string rather than null, so the presenter's checks can work on the
        // result.
        if(tfEmail.getText() != null) {
            return tfEmail.getText().toString();
        } else {
            return "";
        }
    }

    @Override
    public void setTitle(int titleResourceId) {
        title.setText(context.getString(titleResourceId));
    }

    @Override
    public void setHint(int hintResourceId) {
        tvHint.setText(context.getString(hintResourceId));
    }

    @Override
    public void setSkipBtnText(int buttonResourceId) {
        btnNegative.setText(context.getString(buttonResourceId));
    }

    @Override
    public void setPresenter(EmailPromptContract.Presenter presenter) {
        this.presenter = presenter;
    }

}
