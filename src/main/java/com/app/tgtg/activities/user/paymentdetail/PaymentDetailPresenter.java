/*
 * Drives the payment methods screen. It loads the user's payment options when it is constructed
 * and again after a card is deleted, sorts them into saved cards, vouchers, card providers and
 * icons of other payment types, and pushes these to the view. Adding a card is handed to an
 * AddCardManager chosen by the first card provider's id, and its success listener feeds the same
 * sorting path. Server calls run on the IO scheduler, deliver on the main thread, and are added to
 * the activity's disposables. vouchers and paymentProviders are replaced on each load and read by
 * openVouchers and startAddCard.
 */
package com.app.tgtg.activities.user.paymentdetail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.exceptions.PaymentException;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.PaymentOptionArray;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.SupportedPaymentProviderConstant;
import com.app.tgtg.model.payment.request.BasketId;
import com.app.tgtg.model.payment.request.DeleteRecurringPaymentOption;
import com.app.tgtg.model.voucher.SimpleVoucher;
import com.app.tgtg.services.purchase.AddCardManager;
import com.app.tgtg.services.purchase.AdyenAddCardManager;
import com.app.tgtg.services.purchase.EpayAddCardManager;
import com.crashlytics.android.Crashlytics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

public class PaymentDetailPresenter implements PaymentDetailContract.Presenter {

    private PaymentDetailActivity activity;

    /**
     * Starts empty, so openVouchers before the first load passes an empty list.
     */
    @NonNull
    private List<SimpleVoucher> vouchers = new ArrayList<>();

    /**
     * Empty until a load finds a CREDITCARD provider, and until then startAddCard does nothing.
     */
    @NonNull
    private List<PaymentProvider> paymentProviders = new ArrayList<>();

    private PaymentDetailContract.View view;

    /**
     * Null until startAddCard picks a provider; it is kept so onActivityResult can pass the
     * add-card result back to it.
     */
    private AddCardManager addCardManager;

    PaymentDetailPresenter(PaymentDetailActivity activity, PaymentDetailContract.View view) {
        this.activity = activity;
        this.view = view;

        // Loading starts in the constructor rather than in start, so it runs once per presenter
        // and not on every resume.
        loadPaymentOptions();
    }

    @Override
    public void startAddCard() {
        if (paymentProviders.isEmpty()) return;

        // Only the first provider is used: with providers ADYEN and EPAY in that order, the Adyen
        // manager is created.
        PaymentProvider paymentProvider = paymentProviders.get(0);
        if (paymentProvider.getProviderId() != null) {
            // The id is checked for null before the switch, because a switch on a null String
            // throws NullPointerException.
            switch (paymentProvider.getProviderId()) {
                case "ADYEN":
                    addCardManager = new AdyenAddCardManager();
                    break;

                case "EPAY":
                    addCardManager = new EpayAddCardManager();
                    break;
            }

            // An id other than the two listed leaves addCardManager as it was; on a first call it
            // is still null and no flow starts.
            if (addCardManager == null) return;

            // The result-code listener drives the loading animation, success reloads the list
            // through onPaymentOptionsLoaded, and errors go to onPaymentError.
            addCardManager.setActivity(activity)
                    .setPaymentProvider(paymentProvider)
                    .setResultCodeListener(view::setVisibilityOfLoadingAnimation)
                    .setSuccessListener(paymentOptionArray -> onPaymentOptionsLoaded(paymentOptionArray))
                    .setErrorListener(error -> onPaymentError(error))
                    .start();
        }
    }

    public void onActivityResult(int resultCode, Intent data) {
        // Only a presenter whose startAddCard created addCardManager has a flow to settle; one
        // built after the activity was recreated has none.
        if (addCardManager != null) addCardManager.onActivityResult(resultCode, data);
    }

    @Override
    public void openAddVoucher() {
        Navigation.openAddVoucher(activity);
    }

    @Override
    public void openVouchers() {
        Navigation.openVoucherList(activity, vouchers);
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    @Override
    public void onRemoveCardClicked(PaymentOption option) {
        // The dialog cannot be cancelled, so only Yes (delete) or No (dismiss) closes it.
        new AlertDialog.Builder(activity).setMessage(R.string.txt_are_you_sure_remove_card)
                .setPositiveButton(R.string.txt_yes, (dialog, which) -> removeCard(option, dialog, which))
                .setNegativeButton(activity.getString(R.string.txt_no), (dialog, which) -> dismissDialog(dialog, which))
                .setCancelable(false)
                .show();
    }

    private void removeCard(PaymentOption option, DialogInterface dialog, int which) {
        deleteCard(option);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void deleteCard(PaymentOption option) {
        // An option without a payment method or recurring information has no id to delete, so
        // nothing is sent and no message is shown.
        if (option.paymentMethod == null || option.getRecurringInformation() == null) {
            return;
        }

        UserData userData = UserDataManager.getInstance().getUserData();
        // The request carries the provider, the recurring id and the user id, authorized with the
        // current user's credentials.
        activity.disposables.add(TooGoodToGoApi.retryOnUnauthorized(
                TooGoodToGoApi.getAuthenticated().getUserDataService().deleteRecurringPayment(
                        userData.getAuthorization(),
                        new DeleteRecurringPaymentOption(option.paymentMethod.paymentProvider, option.getRecurringInformation().getRecurringId(), userData.getUserId())),
                activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> onCardDeleted(body),
                        error -> onDeleteError(error)));
    }

    private void onCardDeleted(ResponseBody body) throws Exception {
        // A null body is treated as a server problem and shows the servers-busy toast.
        if (body != null) {
            // take(1) shows the snackbar once, with the margins current at that time, and then
            // ends the subscription.
            activity.disposables.add(activity.getMarginsObservable()
                    .take(1L)
                    .subscribe(margins -> {
                        showCardRemovedSnackbar(margins);
                    }));
            // Reloading fetches the list again, so the removed card disappears from the view.
            loadPaymentOptions();
        } else {
            Toast.makeText(activity, R.string.txt_error_servers_are_busy, Toast.LENGTH_SHORT).show();
        }
    }

    private void showCardRemovedSnackbar(ActivityBase.Margins margins) throws Exception {
        new SnackbarBuilder(activity).setMessage(R.string.txt_snack_card_removed)
                .setBottomMargin(margins.bottom)
                .show();
    }

    private void onDeleteError(Throwable throwable) throws Exception {
        // Every delete error shows the same connection toast, whatever its cause.
        Toast.makeText(activity, R.string.txt_unable_to_connect_to_internet_please_try_again_later, Toast.LENGTH_SHORT).show();
    }

    private void loadPaymentOptions() {
        Disposable disposable = TooGoodToGoApi.retryOnUnauthorized(
                TooGoodToGoApi.getAuthenticated().getUserDataService()
                        .listPaymentOptions(new BasketId(
                                SupportedPaymentProviderConstant.getSupportedPayments(),
                                UserDataManager.getInstance().getUserData().getUserId())),
                activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onPaymentOptionsLoaded(result),
                        error -> onLoadError(error));
        // Adding the subscription to the activity's disposables ties its lifetime to the activity.
        activity.disposables.add(disposable);
    }

    private void onLoadError(Throwable throwable) throws Exception {
        Toast.makeText(activity, activity.getResources().getString(R.string.txt_unable_to_connect_to_internet_please_try_again_later), Toast.LENGTH_SHORT).show();
    }

    /**
     * Resets all collections on every call. Null input or a null state still pushes empty lists to
     * the view. Example: a voucher, a saved card, a CREDITCARD provider without a card, and two
     * SOFORT options give 1 voucher, 1 card, 1 provider and the SOFORT icon once.
     */
    private void onPaymentOptionsLoaded(@Nullable PaymentOptionArray paymentOptions) {
        paymentProviders = new ArrayList<>();
        vouchers = new ArrayList<>();
        Set<Integer> otherPaymentIcons = new HashSet<>();
        List<PaymentOption> cards = new ArrayList<>();
        if (paymentOptions != null && paymentOptions.state != null) {
            // The state is upper-cased first, so a reply of "success" matches SUCCESS.
            switch (paymentOptions.state.toUpperCase()) {
                case "USER_COUNTRY_NOT_SUPPORTED":
                    // The dialog's button opens the profile through the activity, which also
                    // finishes this screen.
                    view.showDialog(R.string.txt_user_country_not_supported, (dialog, which) -> onOpenProfileClicked(dialog, which));
                    break;

                case "SUCCESS":
                    for (PaymentOption paymentOption : paymentOptions.paymentOptions) {
                        if (paymentOption.paymentMethod != null && paymentOption.paymentMethod.paymentProvider != null) {
                            // Vouchers keep only their voucher information, options with recurring
                            // information are saved cards, and a CREDITCARD without one is a
                            // provider for adding cards. Example: a CREDITCARD option with no
                            // recurring information and a null provider id passes neither of the
                            // inner tests, so nothing is added.
                            if (paymentOption.paymentMethod.paymentType == PaymentType.VOUCHER) {
                                vouchers.add(paymentOption.voucherInformation);
                            } else if (paymentOption.getRecurringInformation() != null) {
                                cards.add(paymentOption);
                            } else {
                                if (paymentOption.paymentMethod.paymentProvider.getProviderId() != null
                                        && paymentOption.paymentMethod.paymentType == PaymentType.CREDITCARD) {
                                    paymentProviders.add(paymentOption.paymentMethod.paymentProvider);
                                } else if (paymentOption.paymentMethod.paymentType != null && paymentOption.paymentMethod.paymentType != PaymentType.CREDITCARD) {
                                    // Only the icon id is kept for non-card options.
                                    otherPaymentIcons.add(paymentOption.paymentMethod.paymentType.iconRes);
                                }
                            }
                        } else {
                            // Options with no payment method or provider are logged and skipped;
                            // the other options in the loop are still sorted.
                            Crashlytics.log("Invalid payment option returned to PaymentDetailPresenter.getPaymentMethods()");
                        }
                    }
                    // Only SUCCESS and the default branch set the voucher flag; the two dialog
                    // states leave it as it was.
                    view.setHasVouchers(!vouchers.isEmpty());
                    break;

                case "NO_PAYMENT_METHODS_AVAILABLE":
                    // The dialog's button runs onBackPressed, so this screen is left.
                    view.showDialog(R.string.txt_no_payment_methods_available, (dialog, which) -> onCancelled(dialog, which));
                    break;

                default:
                    view.setHasVouchers(false);
            }

        }
        // These three calls run for every state, including null input, so a non-success reply
        // clears the cards and hides add-card.
        view.setDataSet(cards);
        view.setAddCardVisible(!paymentProviders.isEmpty());
        view.setOtherPaymentIcons(otherPaymentIcons);
    }

    private void onOpenProfileClicked(DialogInterface dialog, int which) {
        activity.openYourProfile();
    }

    private void onCancelled(DialogInterface dialog, int which) {
        activity.onBackPressed();
    }

    private void onPaymentError(Throwable throwable) {
        // Only a PaymentException has a status to branch on; any other throwable gets the
        // servers-busy toast.
        if (throwable instanceof PaymentException) {
            switch (((PaymentException) throwable).status.toUpperCase()) {
                case "USER_COUNTRY_NOT_SUPPORTED":
                    // The dialog leads to the profile, the same way as the load path.
                    view.showDialog(R.string.txt_user_country_not_supported, (dialog, which) -> onRetryProfileClicked(dialog, which));
                    break;

                case "NO_RESPONSE":
                    Toast.makeText(activity, R.string.txt_error_servers_are_busy, Toast.LENGTH_SHORT).show();
                    break;

                // TEMPORARY_ERROR and FAILED share the default handling: a long unknown-error
                // toast.
                case "TEMPORARY_ERROR":
                case "FAILED":
                default:
                    Toast.makeText(activity, R.string.txt_an_unknown_error_occurred_please_try_again, Toast.LENGTH_LONG).show();
                    break;
            }
        } else {
            Toast.makeText(activity, R.string.txt_error_servers_are_busy, Toast.LENGTH_LONG).show();
        }
    }

    private void onRetryProfileClicked(DialogInterface dialog, int which) {
        activity.openYourProfile();
    }

    @Override
    public void start() {
        // start only registers the presenter with the view again and does not reload; reloads
        // happen on construction, after a deletion and after a card is added.
        view.setPresenter(this);
    }
}
