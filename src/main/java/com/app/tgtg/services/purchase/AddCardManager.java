/*
 * Adds a stored payment card through a provider-specific flow, built as a single RxJava Maybe
 * chain. A subclass first supplies a token pair, which goes with the payment types and user ID
 * into a payment-session request. On a successful session the subclass opens its payment screen,
 * and that screen's outcome resolves the saved emitter, usually through onActivityResult. The
 * outcome is posted as a recurring payment; on success the user's payment options are reloaded and
 * handed to the success listener, and a snackbar is shown. The activity and all three listeners
 * are read without null checks, so the setters must run before start().
 */
package com.app.tgtg.services.purchase;

import android.content.Intent;
import android.util.Pair;

import androidx.core.util.Consumer;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.user.paymentdetail.PaymentType;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.exceptions.PaymentException;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.model.payment.AddRecurringPayment;
import com.app.tgtg.model.payment.PaymentOptionArray;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.PaymentSession;
import com.app.tgtg.model.payment.RecurringPaymentInformation;
import com.app.tgtg.model.payment.SupportedPaymentProviderConstant;
import com.app.tgtg.model.payment.request.AddPayment;
import com.app.tgtg.model.payment.request.BasketId;
import com.app.tgtg.model.payment.request.GetPaymentSession;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Handles processing of a payment session and adding payment details
 * depending on the provider.
 */
public abstract class AddCardManager
{
    /**
     * Payment types sent with the session request, fixed by the subclass constructor.
     */
    private PaymentType[] paymentTypes;
    protected PaymentProvider paymentProvider;
    protected ActivityBase activity;
    /**
     * Emitter of the Maybe created in beginPaymentFlow, stored only for a SUCCESS session so the
     * subclass can resolve that step later from its payment screen callbacks. It is
     * package-private so the subclasses can reach it.
     */
    MaybeEmitter<Pair<String, RecurringPaymentInformation>> emitter;

    private Consumer<PaymentOptionArray> successListener;
    private Consumer<Throwable> errorListener;
    private Consumer<Integer> resultCodeListener;
    /**
     * Kept from beginPaymentFlow because addPayment, which runs later in the chain, needs its
     * paymentId.
     */
    private PaymentSession paymentSession;

    AddCardManager(PaymentType[] paymentTypes)
    {
        this.paymentTypes = paymentTypes;
    }

    /**
     * Subclasses turn the payment screen's result code and intent into success, error or empty
     * completion on emitter.
     */
    public abstract void onActivityResult(int resultCode, Intent data);

    public AddCardManager setActivity(ActivityBase activity)
    {
        this.activity = activity;
        return this;
    }

    public AddCardManager setPaymentProvider(PaymentProvider paymentProvider)
    {
        this.paymentProvider = paymentProvider;
        return this;
    }

    public AddCardManager setResultCodeListener(Consumer<Integer> listener)
    {
        this.resultCodeListener = listener;
        return this;
    }

    public AddCardManager setSuccessListener(Consumer<PaymentOptionArray> listener)
    {
        this.successListener = listener;
        return this;
    }

    public AddCardManager setErrorListener(Consumer<Throwable> listener)
    {
        this.errorListener = listener;
        return this;
    }

    /**
     * The token and session steps run on IO, the payment UI on the main thread, adding the payment
     * and reloading options on IO, and delivery on the main thread. If a step completes empty, for
     * example a cancelled Epay screen, the chain ends with neither listener called, because
     * subscribe only handles success and error.
     */
    public void start()
    {
        final Disposable disposable = requestProviderToken()
                .subscribeOn(Schedulers.io())
                .flatMap(this::fetchPaymentSession)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::beginPaymentFlow)
                .observeOn(Schedulers.io())
                .flatMap(this::addPayment)
                .flatMap(this::handlePaymentResult)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleSuccess, this::handleError);
        // Adding the disposable to the activity's collection ties the chain's lifetime to the
        // activity's other subscriptions.
        activity.disposables.add(disposable);
    }

    private void handleSuccess(final PaymentOptionArray paymentOptionArray) throws Exception
    {
        // Only the first margins value is taken, so the snackbar sits above the current bottom
        // inset. The success listener is called right away and does not wait for the snackbar.
        activity.disposables.add(activity.getMarginsObservable()
                .take(1L)
                .subscribe(this::showCardAddedSnackbar));
        successListener.accept(paymentOptionArray);
    }

    private void showCardAddedSnackbar(final ActivityBase.Margins margins) throws Exception
    {
        new SnackbarBuilder(activity)
                .setMessage(R.string.txt_snack_card_added)
                .setBottomMargin(margins.bottom)
                .show();
    }

    /**
     * Every failure in the chain reaches this listener, including the named PaymentExceptions
     * built in this class.
     */
    private void handleError(final Throwable error) throws Exception
    {
        errorListener.accept(error);
    }

    /**
     * SUCCESS notifies the result-code listener and then fetches the refreshed payment options.
     * FAILED and TEMPORARY_ERROR become PaymentExceptions carrying that name. A null response, a
     * null result or any other result value falls through to NO_RESPONSE.
     */
    private Maybe<PaymentOptionArray> handlePaymentResult(final AddRecurringPayment result)
    {
        if (result != null && result.result != null)
        {
            switch (result.result)
            {
                case SUCCESS:
                    // runOnUiThread is needed because this step runs on the IO scheduler.
                    activity.runOnUiThread(this::notifyCardAdded);
                    // Lists the options for the supported providers and the current user ID. The
                    // call is wrapped with the activity so an unauthorized response is retried.
                    return TooGoodToGoApi.retryOnUnauthorized(
                            TooGoodToGoApi.getAuthenticated().getUserDataService().listPaymentOptions(new BasketId(
                                    SupportedPaymentProviderConstant.getSupportedPayments(),
                                    UserDataManager.getInstance().getUserData().getUserId())),
                            activity);
                case FAILED:
                    return Maybe.error(new PaymentException("FAILED"));
                case TEMPORARY_ERROR:
                    return Maybe.error(new PaymentException("TEMPORARY_ERROR"));
            }
        }
        return Maybe.error(new PaymentException("NO_RESPONSE"));
    }

    private void notifyCardAdded()
    {
        // The listener always receives 0 from this path.
        resultCodeListener.accept(0);
    }

    private Maybe<Pair<String, RecurringPaymentInformation>> beginPaymentFlow(final PaymentSession paymentSession)
    {
        this.paymentSession = paymentSession;
        // The Maybe stays pending until the subclass resolves the stored emitter, so the chain
        // waits across the whole payment UI.
        return Maybe.create(emitter -> handleSession(paymentSession, emitter));
    }

    /**
     * A SUCCESS session stores the emitter and opens the provider UI. The other three named
     * results fail with their name, and a null session fails as NO_RESPONSE.
     */
    private void handleSession(final PaymentSession paymentSession, MaybeEmitter emitter) throws Exception
    {
        if (paymentSession != null)
        {
            switch (paymentSession.result)
            {
                case SUCCESS:
                    this.emitter = emitter;
                    startPaymentUi(paymentSession);
                    break;
                case USER_COUNTRY_NOT_SUPPORTED:
                    emitter.onError(new PaymentException("USER_COUNTRY_NOT_SUPPORTED"));
                    break;
                case TEMPORARY_ERROR:
                    emitter.onError(new PaymentException("TEMPORARY_ERROR"));
                    break;
                case FAILED:
                    emitter.onError(new PaymentException("FAILED"));
                    break;
            }
        }
        else
        {
            emitter.onError(new PaymentException("NO_RESPONSE"));
        }
    }

    /**
     * token.first and token.second go into the request unchanged. Adyen supplies the SDK token and
     * the return URL; Epay supplies two nulls.
     */
    private Maybe<PaymentSession> fetchPaymentSession(final Pair<String, String> token)
    {
        return TooGoodToGoApi.retryOnUnauthorized(
                TooGoodToGoApi.getAuthenticated().getUserDataService().getPaymentSession(new GetPaymentSession(
                        paymentProvider,
                        paymentTypes,
                        token.first,
                        token.second,
                        UserDataManager.getInstance().getUserData().getUserId())),
                activity);
    }

    /**
     * paymentResult.first is the provider payload or transaction ID, and second is the recurring
     * card information (null for Adyen). The paymentSession field must already be set by
     * beginPaymentFlow.
     */
    private Maybe<AddRecurringPayment> addPayment(final Pair<String, RecurringPaymentInformation> paymentResult)
    {
        return TooGoodToGoApi.retryOnUnauthorized(
                TooGoodToGoApi.getAuthenticated().getUserDataService().addRecurringPayment(new AddPayment(
                        paymentSession.paymentId,
                        paymentProvider,
                        paymentResult.first,
                        paymentResult.second,
                        UserDataManager.getInstance().getUserData().getUserId())),
                activity);
    }

    /**
     * Must emit a pair of strings, either of which may be null, for fetchPaymentSession.
     */
    protected abstract Maybe<Pair<String, String>> requestProviderToken();

    /**
     * Must open the provider's payment UI. The result later has to resolve emitter.
     */
    protected abstract void startPaymentUi(PaymentSession session);
}
