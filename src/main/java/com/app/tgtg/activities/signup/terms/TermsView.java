/*
 * Builds the sign-up terms screen as a custom view that shows country and terms controls, passes
 * user actions to the presenter, and exposes setters the presenter drives. Both constructors
 * inflate and bind the layout, hide the animated views and disable sign-up. Attaching to a window
 * refreshes the country label through the presenter and, 200 ms later, starts a chained entry
 * animation whose final step calls presenter.startIntroAnimation. The Lottie logo runs in three
 * stages: animateIn plays to half, showProgress loops the whole clip, and animateOut lets the
 * current loop end so the supplied listener sees the end.
 */
package com.app.tgtg.activities.signup.terms;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.app.tgtg.R;
import com.app.tgtg.customview.CountryPopupWindow;
import com.app.tgtg.model.Country;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.Util;
import com.google.android.material.textfield.TextInputEditText;

public class TermsView extends CoordinatorLayout implements TermsContract.View, CountryPopupWindow.CountrySelectListener {
  @BindView(R.id.checkTermsLayout)
  LinearLayout checkTermsLayout;
  @BindView(R.id.tvTerms)
  TextView tvTerms;
  @BindView(R.id.tvDescription)
  TextView tvDescription;
  @BindView(R.id.etCountryText)
  TextInputEditText etCountryText;
  @BindView(R.id.tvHint)
  TextView tvHint;
  @BindView(R.id.ivArrow)
  ImageView ivArrow;
  @BindView(R.id.imCountryBag)
  ImageView imCountryBag;
  @BindView(R.id.spinnerLayout)
  RelativeLayout spinnerLayout;
  @BindView(R.id.btnSignup)
  Button btnSignup;
  @BindView(R.id.cbTerms)
  AppCompatCheckBox cbTerms;
  @BindView(R.id.logo)
  LottieAnimationView logo;
  /**
   * Stays null until setupSpinner runs, so taps on the country field do nothing before the
   * presenter supplies the countries.
   */
  private CountryPopupWindow countryPopup;
  private Context context;
  /**
   * Set through setPresenter. The click and checkbox handlers call it without a null check, so it
   * must be set before the user can interact; only onAttachedToWindow guards against null.
   */
  private TermsContract.Presenter presenter;

  public TermsView(Context context) {
    super(context);
    this.context = context;
    initViews();
  }

  public TermsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initViews();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (presenter != null) {
      presenter.refreshCountryLabel();
    }
    // The Handler posts to the looper of the thread that is attaching the view, so onDelayedStart
    // runs on that thread 200 ms later.
    new Handler().postDelayed(this::onDelayedStart, 200);
  }

  private void onDelayedStart() {
    startEntryAnimation();
  }

  /**
   * Every view that startEntryAnimation reveals starts fully transparent, and the spinner starts
   * at 20% width, so the first frame shows none of them.
   */
  public void initViews() {
    inflate(context, R.layout.terms_view, this);
    ButterKnife.bind(this);
    tvDescription.setAlpha(0f);
    spinnerLayout.setAlpha(0f);
    imCountryBag.setAlpha(0f);
    tvHint.setAlpha(0f);
    ivArrow.setAlpha(0f);
    spinnerLayout.setScaleX(0.2f);
    checkTermsLayout.setAlpha(0f);
    btnSignup.setAlpha(0f);
    // Sign-up stays disabled until the presenter calls enableSignUp.
    disableSignUp();

    cbTerms.setOnCheckedChangeListener(this::onTermsChecked);
    tvTerms.setOnClickListener(this::onTermsLinkClick);
    btnSignup.setOnClickListener(this::onSignupClick);
    etCountryText.setOnClickListener(this::onCountryFieldClick);
  }

  private void onTermsChecked(CompoundButton buttonView, boolean isChecked) {
    presenter.onTermsChecked(isChecked);
  }

  private void onTermsLinkClick(View view) {
    presenter.validateCountry();
  }

  private void onSignupClick(View view) {
    presenter.submitSignUp();
  }

  private void onCountryFieldClick(View view) {
    if (countryPopup != null) {
      countryPopup.show(view);
    }
  }

  /**
   * Fades the description in over 1000 ms, and its end listener starts the rest of the views.
   */
  public void startEntryAnimation() {
    AnimatorListenerBuilder listenerBuilder = new AnimatorListenerBuilder();
    tvDescription.animate().setDuration(1000).alpha(1f)
        .setListener(listenerBuilder.setEndBehavior(animator -> animateRemainingViews(listenerBuilder, animator))).start();
  }

  private void animateRemainingViews(AnimatorListenerBuilder listenerBuilder, Animator animator) {
    // This call and the scaleX call below set up the same ViewPropertyAnimator of spinnerLayout.
    // The later 400 ms duration and the listener therefore also apply to this fade, which keeps
    // the 200 ms start delay.
    spinnerLayout.animate().setDuration(200).alpha(1f).setStartDelay(200);
    // Calls without start() still run: ViewPropertyAnimator starts pending changes on the next
    // frame.
    ivArrow.animate().setDuration(200).alpha(1f).setStartDelay(600);
    AnimatorListenerBuilder scaleListener = new AnimatorListenerBuilder();
    spinnerLayout.animate().setDuration(400).scaleX(1f)
        .setListener(scaleListener.setEndBehavior(scaleAnimator -> onSpinnerAnimationEnd(scaleListener, scaleAnimator))).start();
    tvHint.animate().setDuration(800).alpha(1f).start();
    imCountryBag.animate().setDuration(800).alpha(1f).setStartDelay(300);
    checkTermsLayout.animate().setDuration(800).alpha(1f).setStartDelay(500);
    btnSignup.animate().setDuration(800).alpha(1f).setStartDelay(600);
    animator.removeListener(listenerBuilder);
  }

  private void onSpinnerAnimationEnd(AnimatorListenerBuilder scaleListener, Animator animator) {
    // The intro animation depends on the spinner reaching full width, so it starts only once the
    // scale animation ends.
    presenter.startIntroAnimation();
    animator.removeListener(scaleListener);
  }

  @Override
  public void animateIn() {
    // Stops the logo at the midpoint of its clip. showProgress later raises the limit to the full
    // clip.
    logo.setMaxProgress(0.5f);
    logo.resumeAnimation();
  }

  @Override
  public void blockSignUpClicks() {
    // Blocks taps but keeps the enabled look, and does not affect the enabled state set by
    // enableSignUp or disableSignUp.
    btnSignup.setClickable(false);
  }

  @Override
  public void allowSignUpClicks() {
    btnSignup.setClickable(true);
  }

  @Override
  public void setDescription(@StringRes int stringRes) {
    tvDescription.setText(context.getString(stringRes));
  }

  @Override
  public void setSignUpBtnText(int resId) {
    btnSignup.setText(context.getString(resId));
  }

  @Override
  public void setupSpinner(Country[] countries) {
    countryPopup = new CountryPopupWindow(getContext(), countries, this);
  }

  /**
   * The string resource needs placeholders %1$s to %4$s around the two link texts. For example,
   * "Read %1$s terms %2$s and %3$s privacy %4$s" first becomes "Read %1$sterms%2$s and
   * %3$sprivacy%4$s". Formatting then turns it into "Read <a href='T'>terms</a><br/> and <a
   * href='P'>privacy</a>". The URLs go into the single-quoted href attributes as they are.
   */
  @Override
  public void setTermsText(@StringRes int stringRes, String termsUrl, String privacyUrl) {
    String termsLinkOpen = "<a href='" + termsUrl + "'>";
    String privacyLinkOpen = "<a href='" + privacyUrl + "'>";
    String termsText = context.getString(stringRes);
    // Drop the spaces around the placeholders so the links wrap only the text between them
    termsText = termsText.replace("%1$s ", "%1$s").replace(" %2$s", "%2$s").replace("%3$s ", "%3$s").replace(" %4$s", "%4$s");
    termsText = String.format(termsText, termsLinkOpen, "</a><br/>", privacyLinkOpen, "</a>");
    tvTerms.setText(Html.fromHtml(termsText));
  }

  @Override
  public void showCountryInfo() {
    // The links in tvTerms are rendered but cannot be clicked until this movement method is set.
    tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
  }

  @Override
  public void resetSignUpState() {
    // Unchecking fires the checkbox listener, so the presenter receives onTermsChecked(false) if
    // the box was checked.
    cbTerms.setChecked(false);
  }

  @Override
  public void enableSignUp() {
    btnSignup.setEnabled(true);
  }

  @Override
  public void disableSignUp() {
    btnSignup.setEnabled(false);
  }

  @Override
  public String getCountry() {
    // Comes from the device through Util, not from the country picked in the popup.
    return Util.getCountryCode(context);
  }

  @Override
  public void showErrorMessage(@StringRes int stringRes) {
    Toast.makeText(context, context.getString(stringRes), Toast.LENGTH_SHORT).show();
  }

  @Override
  public void showSignupError(String message) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void showProgress() {
    logo.setMaxProgress(1f);
    // Loops the full clip until animateOut sets the repeat count back to 0.
    logo.setRepeatCount(LottieDrawable.INFINITE);
    logo.resumeAnimation();
  }

  @Override
  public void animateOut(Animator.AnimatorListener listener) {
    // Clears earlier listeners so that only the caller's listener runs when the final loop ends.
    logo.removeAllAnimatorListeners();
    logo.addAnimatorListener(listener);
    logo.setRepeatCount(0);
  }

  @Override
  public void setPresenter(TermsContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onCountrySelected(Country currentSelected) {
    presenter.selectCountry(currentSelected);
  }

  @Override
  public void setCountryName(int resId) {
    etCountryText.setText(context.getString(resId));
  }

  @Override
  public void setCountryLabel(int resId) {
    Rect bounds = new Rect();
    // Measures the label in the field's own Paint. The arrow's left margin is that width plus 8
    // pixels, with no density conversion. For example, a label 120 px wide gives a margin of 128.
    // requestLayout then applies the new margin.
    etCountryText.getPaint().getTextBounds(context.getString(resId), 0, context.getString(resId).length(), bounds);
    int dp_8 = 8;
    int arrowMargin = bounds.width() + dp_8;
    MarginLayoutParams params = (MarginLayoutParams) ivArrow.getLayoutParams();
    params.setMargins(arrowMargin, 0, 0, 0);
    ivArrow.requestLayout();
  }

  @Override
  public void setCountryDrawable(int resId) {
    imCountryBag.setImageDrawable(ContextCompat.getDrawable(context, resId));
  }

  @Override
  public void setHint(int resId) {
    tvHint.setText(context.getString(resId));
  }
}
