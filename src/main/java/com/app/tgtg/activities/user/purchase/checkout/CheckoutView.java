/*
 * A Java LinearLayout that is the passive view of the checkout screen: it shows the store's
 * details, the price, quantity, schedule and terms, and forwards every user action to a
 * CheckoutContract.Presenter. The constructor inflates the layout and binds the child views
 * through Butter Knife, so the bound fields are ready before any other method runs. Clicks on buy,
 * "other payment", quantity and dialog choices go to the presenter. The presenter then calls back
 * the setters here to change what is visible, enabled and shown. The click handlers disable
 * buttons, and the payment dialog's dismiss and cancel listeners turn them back on.
 */
package com.app.tgtg.activities.user.purchase.checkout;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.tgtg.R;
import com.app.tgtg.activities.user.purchase.payment.PaymentOptionDialog;
import com.app.tgtg.customview.PaymentErrorView;
import com.app.tgtg.customview.PaymentOptionIcon;
import com.app.tgtg.customview.TGTGLoadingModalView;
import com.app.tgtg.customview.TextSlider;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.util.URLSpanNoUnderline;
import com.app.tgtg.util.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * Implementation of View for user to make a purchase for a bag of a certain
 * store.
 * </p>
 */
public class CheckoutView extends LinearLayout implements CheckoutContract.View {

    /**
     * The hosting activity, cast from the constructor's context. Used for the postponed enter
     * transition, fragment transactions, alert dialogs and payment icons.
     */
    private AppCompatActivity activity;
    /**
     * Set through setPresenter and used without a null check. It must be set before any button or
     * quantity click is handled.
     */
    private CheckoutContract.Presenter presenter;
    /**
     * Created once in initViews and reused for every showPaymentOptions call. Only its option list
     * is replaced each time.
     */
    private PaymentOptionDialog paymentOptionDialog;
    /**
     * Created lazily by showModalLoadingSpinner and cleared by hideModalLoadingSpinner, so each
     * show after a hide uses a new instance.
     */
    private TGTGLoadingModalView loadingModalView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ivStoreCoverImage)
    ImageView ivRestCoverImage;
    @BindView(R.id.ivStoreLogo)
    ImageView ivRestImage;
    @BindView(R.id.tvRestTitle)
    TextView tvRestTitle;
    @BindView(R.id.tvRestAddress)
    TextView tvRestAddress;
    @BindView(R.id.tvCvr)
    TextView tvCvr;
    @BindView(R.id.tvSchedule)
    TextView tvSchedule;
    @BindView(R.id.tvQuantity)
    TextView tvQuantity;
    @BindView(R.id.ivDecreaseQuantity)
    ImageView ivDecreaseQuantity;
    @BindView(R.id.tvSelectedQuantity)
    TextView tvSelectedQuantity;
    @BindView(R.id.ivIncreaseQuantity)
    ImageView ivIncreaseQuantity;
    @BindView(R.id.tvShowTotalPrice)
    TextView tvShowTotalPrice;
    @BindView(R.id.tvOldPrice)
    TextView tvOldPrice;
    @BindView(R.id.btnBuy)
    Button btnPlaceOrder;
    @BindView(R.id.btnPaymentOther)
    Button btnPaymentOther;
    @BindView(R.id.llPaymentMethods)
    LinearLayout llPaymentMethods;
    @BindView(R.id.loadingAnimation)
    TextSlider loadingAnimation;
    @BindView(R.id.clCheckoutView)
    ConstraintLayout clCheckoutView;
    @BindView(R.id.tvTerms)
    TextView tvTerms;

    /**
     * The context must be an AppCompatActivity, or the cast below throws ClassCastException.
     */
    public CheckoutView(Context context) {
        super(context);

        this.activity = (AppCompatActivity) context;

        initViews();
    }

    /**
     * inflates the layout and init the views.
     */
    private void initViews() {
        // Inflates into this layout itself, so the bind call that follows can resolve every bound
        // field from this view's children.
        inflate(getContext(), R.layout.checkout_view, this);
        ButterKnife.bind(this);

        // Set listeners
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        btnPlaceOrder.setOnClickListener(this::onPlaceOrderClick);
        btnPaymentOther.setOnClickListener(this::onPaymentOtherClick);
        // A single dialog instance whose selection callback sends the chosen option to the
        // presenter.
        paymentOptionDialog = new PaymentOptionDialog(getContext(), this::onPaymentOptionSelected);

        // By default hide this view, until we have avaliable payment options.
        btnPlaceOrder.setVisibility(GONE);
        btnPaymentOther.setVisibility(GONE);
        llPaymentMethods.setVisibility(GONE);
        tvOldPrice.setVisibility(GONE);
        tvShowTotalPrice.setVisibility(GONE);
        tvCvr.setVisibility(GONE);

        // Lengthens the layout animation to 1000 ms. Enabling CHANGING also animates size changes,
        // not only views being added or removed, such as the price and payment views moving from
        // GONE to VISIBLE.
        LayoutTransition layoutTransition = clCheckoutView.getLayoutTransition();
        layoutTransition.setDuration(1000);
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);

        tvSchedule.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.ic_clock), null, null, null);
        tvQuantity.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.ic_bag), null, null, null);
    }

    /**
     * When back navigation is pressed, let's go back using the original
     * onBackPressed in Android
     *
     * @param v The button that is responsible for the navigation
     */
    private void onNavigationClick(View v) {
        // The instanceof check guards the cast. With a non-activity context the click does
        // nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }

    /**
     * When buy button is clicked, forwards the event to the presenter.
     *
     * @param v The purchase button.
     */
    private void onPlaceOrderClick(View v) {
        // Disabled before the presenter call so a second tap cannot start a second purchase. The
        // button is turned back on by setPlaceOrderEnabled(true) or by the payment dialog closing.
        setPlaceOrderEnabled(false);
        presenter.onPurchaseClicked();
    }

    /**
     * When on Payment Other is clicked, forwards the event to the presenter.
     *
     * @param v The on payment other button.
     */
    private void onPaymentOtherClick(View v) {
        // Made unclickable until the payment dialog closes or hidePaymentMethodsLoading runs, so
        // repeated taps do not ask the presenter for options more than once.
        setPaymentOtherEnabled(false);
        presenter.onAnotherPaymentMethodRequested();
    }

    private void onPaymentOptionSelected(PaymentOption paymentOption) {
        presenter.onPaymentOptionSelected(paymentOption);
    }

    @Override
    public void showPaymentOptions(List<PaymentOption> paymentOptions) {
        paymentOptionDialog.setOptions(paymentOptions);
        paymentOptionDialog.show();
        // The listeners are set on the shared dialog each time it is shown. Closing it, including
        // through dismissPaymentOptions, turns both buttons back on.
        paymentOptionDialog.setOnDismissListener(this::onPaymentDialogDismissed);
        paymentOptionDialog.setOnCancelListener(this::onPaymentDialogCancelled);
    }

    private void onPaymentDialogDismissed(DialogInterface dialog) {
        setPaymentOtherEnabled(true);
        setPlaceOrderEnabled(true);
    }

    private void onPaymentDialogCancelled(DialogInterface dialog) {
        setPaymentOtherEnabled(true);
        setPlaceOrderEnabled(true);
    }

    @Override
    public void dismissPaymentOptions() {
        paymentOptionDialog.dismiss();
    }

    @Override
    public void setPaymentOtherEnabled(boolean enabled) {
        // Changes only clickability, not enabled state, so the button keeps its normal look while
        // it ignores taps.
        btnPaymentOther.setClickable(enabled);
    }

    @Override
    public void setPlaceOrderEnabled(boolean enabled) {
        // Changes both clickable and enabled, so the buy button also looks disabled while it is
        // off.
        btnPlaceOrder.setClickable(enabled);
        btnPlaceOrder.setEnabled(enabled);
    }

    @Override
    public void setPaymentOtherVisible(boolean visible) {
        btnPaymentOther.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setPaymentMethodsVisible(boolean visible) {
        llPaymentMethods.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void hidePaymentMethodsLoading() {
        // Also makes the "other payment" button clickable again.
        loadingAnimation.stop();
        setPaymentOtherEnabled(true);
    }

    @Override
    public void showPaymentMethodsLoading() {
        loadingAnimation
                .addText(R.string.txt_loading_payment_methods)
                .setLoop(true)
                .setStopAtEnd(true)
                .start();

        // The buy button stays hidden until setPurchaseButtonText shows it again.
        btnPlaceOrder.setVisibility(GONE);
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(getContext(), getResources().getString(resId), Toast.LENGTH_LONG).show();
    }

    @Override
    public void setAcceptedPayments(List<PaymentOption> paymentMethods) {

        // Clears the icons from any earlier call, so calling this again replaces the icons instead
        // of adding to them.
        llPaymentMethods.removeAllViews();

        // Options are collapsed by icon id, so several options of one payment type show one icon.
        // HashSet order means the icons need not follow the list order. Options without a payment
        // type show no icon.
        Set<Integer> iconResIds = new HashSet<>();
        for (PaymentOption option : paymentMethods) {
            // Both null checks are needed because an option may lack a payment method, or a method
            // may lack a type. Such options are skipped.
            if (option.paymentMethod != null && option.paymentMethod.paymentType != null) {
                iconResIds.add(option.paymentMethod.paymentType.iconRes);
            }
        }
        for (Integer iconResId : iconResIds ) {
            PaymentOptionIcon icon = new PaymentOptionIcon(
                    activity,
                    iconResId
            );
            llPaymentMethods.addView(icon);
        }
    }

    @Override
    public void showModalLoadingSpinner() {
        Log.d("CheckoutView", "showModalLoadingSpinner");
        // Reuses a spinner that is already showing, so two show calls in a row create only one
        // modal.
        if (loadingModalView == null) {
            loadingModalView = new TGTGLoadingModalView(getContext());
        }
        loadingModalView.showDimmed(this);
    }

    @Override
    public void hideModalLoadingSpinner() {
        Log.d("CheckoutView", "hideModalLoadingSpinner");
        // A hide call with no spinner showing does nothing. Nulling the field makes the next show
        // create a new modal.
        if (loadingModalView != null) {
            loadingModalView.dismissModal();
            loadingModalView = null;
        }
    }

    @Override
    public void setStoreName(String storeName) {
        tvRestTitle.setText(storeName);
    }

    @Override
    public void setAddress(String address) {
        tvRestAddress.setText(address);
    }

    @Override
    public void setSchedule(String from, String to, boolean isTomorrow) {
        // Example: from "17:00", to "17:30" and isTomorrow true give the localized word for
        // tomorrow, then ": 17:00 - 17:30". With isTomorrow false the result is just "17:00 -
        // 17:30".
        String schedule = (isTomorrow ? getResources().getString(R.string.txt_tomorrow) + ": " : "")
                + from + " - " + to;
        tvSchedule.setText(schedule);
    }

    @Override
    public void setPrice(String fmtPrice) {
        // The total price starts GONE in initViews and is shown by the first call here.
        tvShowTotalPrice.setVisibility(VISIBLE);
        tvShowTotalPrice.setText(fmtPrice);
    }

    @Override
    public void setOldPrice(String fmtPrice) {
        // An empty string hides the old price. A non-empty one is shown struck through by adding
        // the strike-through flag to the existing paint flags. A null argument throws here.
        if (!fmtPrice.isEmpty()) {
            tvOldPrice.setVisibility(VISIBLE);
            tvOldPrice.setText(fmtPrice);
            tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tvOldPrice.setVisibility(GONE);
        }
    }

    @Override
    public void setVatNo(String vatNo) {
        // Empty hides the VAT line. Otherwise the localized VAT label and a space go before the
        // number.
        if (!vatNo.isEmpty()) {
            tvCvr.setVisibility(VISIBLE);
            vatNo = getResources().getString(R.string.txt_vat_no) + " " + vatNo;
            tvCvr.setText(vatNo);
        } else {
            tvCvr.setVisibility(GONE);
        }
    }

    @Override
    public void setQuantity(int quantity) {
        // The text view holds the current quantity. getQuantity reads it back from here.
        tvSelectedQuantity.setText(Integer.toString(quantity));
    }

    @Override
    public int getQuantity() {
        // Parses what setQuantity wrote. It throws NumberFormatException if the text is not an
        // integer.
        return Integer.parseInt(tvSelectedQuantity.getText().toString());
    }

    @Override
    public void setDecreaseQuantityEnabled(boolean enabled) {
        ivDecreaseQuantity.setClickable(enabled);
        // Tints the icon green when enabled and grey when disabled. Turning clickable off stops
        // taps from reaching the bound click listener.
        ImageViewCompat.setImageTintList(ivDecreaseQuantity, getResources().getColorStateList(enabled ? R.color.primary_green : R.color.grey));
    }

    @Override
    public void setIncreaseQuantityEnabled(boolean enabled) {
        ivIncreaseQuantity.setClickable(enabled);
        // Same as the decrease control: green and clickable when enabled, grey and not clickable
        // when disabled.
        ImageViewCompat.setImageTintList(ivIncreaseQuantity, getResources().getColorStateList(enabled ? R.color.primary_green : R.color.grey));
    }

    @Override
    public void setCoverAndLogo(String cover, String logo) {
        // Every branch calls activity.supportStartPostponedEnterTransition() exactly once: on load
        // success, on load error, and when there is no cover. Keep this when changing the branches.
        if (!Util.isNullOrEmpty(cover)) {
            Picasso.get()
                    .load(cover)
                    .noFade()
                    .into(ivRestCoverImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            activity.supportStartPostponedEnterTransition();
                        }

                        @Override
                        public void onError(Exception e) {
                            activity.supportStartPostponedEnterTransition();
                        }
                    });
        } else {
            activity.supportStartPostponedEnterTransition();
        }
        // The logo loads on its own and plays no part in starting the postponed transition.
        Util.loadImage(logo, ivRestImage);
    }

    @Override
    public void setPurchaseButtonText(String paymentMethodLastFour) {
        btnPlaceOrder.setVisibility(VISIBLE);
        // A non-empty value is put into the "pay with card" format string. An empty value falls
        // back to the generic buy label.
        if (!paymentMethodLastFour.isEmpty()) {
            btnPlaceOrder.setText(String.format(
                    getResources().getString(R.string.txt_checkout_buy_button_pay_with_card_nr),
                    paymentMethodLastFour
            ));
        } else {
            btnPlaceOrder.setText(getResources().getString(R.string.txt_checkout_buy_button));
        }
    }

    @Override
    public void setTermsText(String terms, String privacy) {
        String msg = getResources().getString(R.string.txt_agree_terms_and_conditions_and_privacy_policy_android);
        // Fills the format's placeholders in the order terms, closing anchor tag, privacy, closing
        // anchor tag, so each link's closing tag comes from code.
        msg = String.format(msg, terms, "</a>", privacy, "</a>");

        Spannable termsSpannable = new SpannableString(Html.fromHtml(msg));
        tvTerms.setLinkTextColor(getResources().getColorStateList(R.color.midnight_black));
        // getSpans returns an array, so spans can be removed and added inside the loop. Each
        // URLSpan is replaced, over the same range, by a URLSpanNoUnderline with the same URL.
        for (URLSpan span: termsSpannable.getSpans(0, termsSpannable.length(), URLSpan.class)) {
            int start = termsSpannable.getSpanStart(span);
            int end = termsSpannable.getSpanEnd(span);
            termsSpannable.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            termsSpannable.setSpan(span, start, end, 0);
        }
        // Without LinkMovementMethod the link spans would be drawn but would not react to taps.
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        tvTerms.setText(termsSpannable);
    }

    @Override
    public void showErrorView(PaymentErrorView errorView) {
        // Adds the error view as a fragment with no container, under the tag "error_view".
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(errorView, "error_view");
        ft.commit();
    }

    @Override
    public void showAlertDialog(int title, int message, DialogInterface.OnClickListener buttonClick) {
        // The dialog has one OK button, and its click goes to buttonClick. Title and message are
        // string resource ids.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.txt_ok, buttonClick)
                .show();
    }

    /**
     * Bound through the generated binding class, which wraps the call in a debouncing click
     * listener.
     */
    @OnClick(R.id.ivIncreaseQuantity)
    public void increaseQuantity() {
        presenter.onIncreaseQuantity();
    }

    @OnClick(R.id.ivDecreaseQuantity)
    public void decreaseQuantity() {
        presenter.onDecreaseQuantity();
    }

    @Override
    public void setPresenter(CheckoutContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
