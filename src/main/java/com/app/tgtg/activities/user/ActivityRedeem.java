/*
 * Shows one purchase receipt and lets the user redeem it with a slider, cancel it, rate the store
 * or open the store again. The receipt comes from an intent extra, or by stock id from the server
 * when online or from the local database when offline. populateReceipt then draws one of two
 * layouts: a used layout with CO2 text, date and rate button, or an unused layout with the pickup
 * window, a countdown and a cancel button. Two CountDownTimers gate the slider, and a confirmed
 * slide calls the server, fades the screen out and redraws it as used. Rating success arrives
 * through EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.app.tgtg.activities.user;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.analytics.AnalyticsManager;
import com.app.tgtg.analytics.LeanplumManager;
import com.app.tgtg.customview.MovableButton;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.dialogs.rating.RatingDialogBase;
import com.app.tgtg.events.RatingSuccessEvent;
import com.app.tgtg.model.AppData;
import com.app.tgtg.model.Country;
import com.app.tgtg.model.GetReceiptResult;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.Receipt;
import com.app.tgtg.model.Store;
import com.app.tgtg.model.StoreResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.notifications.LocalNotificationManager;
import com.app.tgtg.services.login.LogoutService;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.DatabaseHandler;
import com.app.tgtg.util.DelayedRedeemJob;
import com.app.tgtg.util.LibFile;
import com.app.tgtg.util.UnitLocale;
import com.app.tgtg.util.Util;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.OneoffTask;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityRedeem extends ActivityBase {

    @BindView(R.id.tvRestaurantName)
    TextView tvRestaurantName;

    @BindView(R.id.tvPickupTime)
    TextView tvPickupTime;

    @BindView(R.id.tvPrice)
    TextView tvPrice;

    @BindView(R.id.tvThankYou)
    TextView tvThankYou;

    @BindView(R.id.tvQuetes)
    TextView tvQuetes;

    @BindView(R.id.imLogo)
    ImageView imLogo;

    @BindView(R.id.imBackground)
    ImageView imBackground;

    @BindView(R.id.tvOrderId)
    TextView tvOrderId;

    @BindView(R.id.tvRestaurantAddress)
    TextView tvRestaurantAddress;

    @BindView(R.id.tvSliderText)
    TextView tvSliderText;

    @BindView(R.id.tvSliderCounter)
    TextView tvSliderCounter;

    @BindView(R.id.tvStockCount)
    TextView tvStockCount;

    @BindView(R.id.tvStockText)
    TextView tvStockText;

    @BindView(R.id.skRedeem)
    SeekBar skRedeem;

    @BindView(R.id.rlSlide)
    RelativeLayout rlSlide;

    @BindView(R.id.btnInfo)
    ImageButton btnInfo;

    @BindView(R.id.btnMap)
    ImageButton btnMap;

    @BindView(R.id.tvWhenTitle)
    TextView tvWhenTitle;

    @BindView(R.id.tvWhereTitle)
    TextView tvWhereTitle;

    @BindView(R.id.tvPriceTitle)
    TextView tvPriceTitle;

    @BindView(R.id.btnCancelPurchaseButton)
    TextView btnCancelPurchaseButton;

    @BindView(R.id.clBackground)
    ConstraintLayout clBackground;

    @BindView(R.id.imBorder)
    View imBorder;

    @BindView(R.id.btnBuyAgain)
    MovableButton btnBuyAgain;

    @BindView(R.id.rateButton)
    ImageButton rateButton;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.cvInfo)
    CardView cvInfo;

    @BindView(R.id.cvLogo)
    CardView cvLogo;

    /**
     * Receipt on screen. It stays null after onCreate when the activity was started with only a
     * stock id, until loadReceipt fills it; most handlers below read it without a null check.
     */
    private Receipt receipt;
    private DatabaseHandler databaseHandler;
    /**
     * True when started from a rating notification. It makes onStoreLoaded open the rating dialog
     * for an unrated receipt, and makes the back action open the main activity.
     */
    private boolean fromRatingNotification;
    private PopupWindow infoPopup;
    /**
     * Store of the receipt, set only by onStoreLoaded. Buy again and the pickup hours dialog read
     * its stock and pickup times.
     */
    private Store store;
    /**
     * Marks that loadStore was already called, so a redraw before the response arrives does not
     * send a second request.
     */
    private boolean storeRequested;
    /**
     * Used for both the fade out and the fade in after redeeming, so the transition takes 2 × 1200
     * = 2400 ms.
     */
    private int fadeDurationMs = 1200;
    /**
     * 1-based reason code sent with a cancel request. The default of 1 matches the first item,
     * which the dialog preselects.
     */
    private int cancelReason = 1;
    /**
     * Set by the redeem timer's finish. Once true, populateReceipt shows the slide prompt and
     * creates no new timers.
     */
    private boolean countdownFinished = false;
    /**
     * Server time copied from LibFile on each redraw; the countdown measures from it while online.
     */
    private String serverTimeUtc;
    /**
     * True when the receipt was loaded by stock id, which changes the back navigation in the same
     * way as a rating notification does.
     */
    private boolean fromNotification;
    private CountDownTimer initialCountDownTimer;
    private CountDownTimer redeemCountdownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so ratingSuccess only receives events
        // while this activity exists.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_redeem);
        ButterKnife.bind(this);

        // May be null; the stock_id path below then loads the receipt asynchronously or from the
        // database.
        receipt = getIntent().getParcelableExtra("receipt");

        // Created before loadReceipt runs, because the offline path reads the receipt from this
        // handler.
        databaseHandler = new DatabaseHandler(getApplicationContext());
        fromRatingNotification = getIntent().getBooleanExtra("from_rating_notification", false);
        // An extra receipt is drawn at once. Without one, a stock_id is needed; with neither
        // extra, no layout data is filled in.
        if (receipt != null) {
            fromRatingNotification = getIntent().getBooleanExtra("from_rating_notification", false);
            populateReceipt();
        } else {
            String stockId = getIntent().getStringExtra("stock_id");
            if (stockId != null) {
                fromNotification = true;
                loadReceipt(stockId);
            }
        }

        // Each emitted margin change is added to the two cards through applyMargins. The
        // subscription is kept in disposables.
        disposables.add(getMarginsObservable()
            .subscribe(margins -> ActivityRedeem.this.applyMargins(margins)));

        applyInsetsPadding();
    }

    /**
     * Adds the delta to the current top margin instead of replacing it, so the layout margin is
     * kept. For example, 16 plus a deltaTop of 24 gives 40.
     */
    private void applyMargins(Margins margins) throws Exception {
        ((ViewGroup.MarginLayoutParams)cvInfo.getLayoutParams()).topMargin += margins.deltaTop;
        ((ViewGroup.MarginLayoutParams)cvLogo.getLayoutParams()).topMargin += margins.deltaTop;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow goes through onBackPressed, so the notification and popup rules
            // there apply to it too.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Rebuilds the whole screen from receipt, which must be non-null. It runs after the first
     * load, when the redeem countdown ends, and while the fade after redeeming is hidden, so each
     * step below must be safe to repeat.
     */
    public void populateReceipt() {
        ButterKnife.bind(this);

        UserData userData = UserDataManager.getInstance().getUserData();
        LibFile libFile = LibFile.getInstance(this);

        // loadReceipt stores the response's server time in LibFile before calling here, so this
        // value matches that response.
        serverTimeUtc = libFile.getServerTime();

        if (receipt.isUsed()) {

            tvStockText.setVisibility(View.INVISIBLE);
            tvStockCount.setVisibility(View.INVISIBLE);

            imBackground.setVisibility(View.VISIBLE);
            clBackground.setBackground(getResources().getDrawable(R.drawable.receipt_gradient));

            String txtEmphasize = getResources().getString(R.string.txt_receipt_co2_avoided);

            SpannableStringBuilder strCO2Constructor = new SpannableStringBuilder(txtEmphasize + ": " + receipt.co2InfoTextLine);
            // The bold span runs from 0 to the label length plus one, which covers the label and
            // its colon. With a 12-character label, indexes 0 to 12 are bold and the space and
            // value after them are not.
            strCO2Constructor.setSpan(new StyleSpan(Typeface.BOLD), 0, txtEmphasize.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvQuetes.setText(strCO2Constructor);
            btnCancelPurchaseButton.setVisibility(View.GONE);
            rlSlide.setVisibility(View.GONE);
            btnMap.setVisibility(View.GONE);
            imBorder.setVisibility(View.GONE);
            // The stored local time is parsed as date plus time and shown as a date only in the
            // device's date format. If parsing fails, the raw string is shown.
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault());
            DateFormat outputDateFormat = SimpleDateFormat.getDateInstance();
            String formattedDate = null;
            try {
                formattedDate = outputDateFormat.format(inputDateFormat.parse(receipt.localtime));
                tvPickupTime.setText(formattedDate);
            } catch (ParseException e) {
                tvPickupTime.setText(receipt.localtime);
                e.printStackTrace();
            }
            // The rate button appears only when online and when the receipt is not rated yet.
            if (Util.isNetworkAvailable(this) && !receipt.isRated()) {
                rateButton.setVisibility(View.VISIBLE);
            } else {
                rateButton.setVisibility(View.GONE);
            }
            tvThankYou.setVisibility(View.VISIBLE);
            tvQuetes.setVisibility(View.VISIBLE);
            // The CO2 image fills the background view that this branch makes visible.
            Picasso.get().load(receipt.co2InfoImageUrl).into(imBackground);

        } else {
            // In the unused layout, the cancel button and its border follow the receipt's own
            // cancellable flag, and the pickup time is shown as "start - end".
            btnCancelPurchaseButton.setVisibility(receipt.isCancellable() ? View.VISIBLE : View.GONE);
            imBorder.setVisibility(receipt.isCancellable() ? View.VISIBLE : View.GONE);
            clBackground.setBackgroundColor(getResources().getColor(R.color.primary_green));
            tvPickupTime.setText(receipt.getStartTime() + " - " + receipt.getEndTime());

            imBackground.setVisibility(View.INVISIBLE);
            rateButton.setVisibility(View.GONE);
            tvThankYou.setVisibility(View.GONE);
            tvQuetes.setVisibility(View.GONE);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.txt_receipt);

        // The buy again listener is attached here, but the button only becomes visible in
        // onStoreLoaded.
        if (btnBuyAgain != null) {
            btnBuyAgain.setOnClickListener(this::onBuyAgainClicked);
        }

        // The store is fetched at most once per activity, because the request is marked when sent
        // and a loaded store is cached in the field. createdBy must be numeric, or parseInt throws
        // NumberFormatException.
        if (receipt.isUsed() && Util.isNetworkAvailable(this)) {
            if (store == null && !storeRequested) {
                storeRequested = true;
                loadStore(Integer.parseInt(receipt.createdBy));
            }
        }


        // Compares the stored server time with the cancel deadline. Together with the unused
        // state, this decides whether the cancel button gets a listener further down.
        final boolean isCancellable = Util.parseUtcToMillis(libFile.getServerTime()) < Util.parseUtcToMillis(receipt.cancelUntilUtc);
        Util.loadImage(receipt.imgPath, imLogo);
        tvRestaurantName.setText(receipt.businessName);
        tvRestaurantAddress.setText(receipt.businessAddress);
        tvOrderId.setText("ID:" + receipt.stockId);
        tvStockCount.setText(receipt.getStocksCount());

        // After the countdown, the slider shows its prompt. Before it, the slider is disabled and
        // the counter is shown.
        if (countdownFinished) {
            tvSliderText.setText(R.string.txt_slide_to_redeem);
        } else {
            tvSliderCounter.setVisibility(View.VISIBLE);
            skRedeem.setEnabled(false);
            // Both values are milliseconds from now to the target. A value of zero or below means
            // the target has passed.
            long timeDiffVsStart = 0;
            long timeDiffVsRedeem = 0;
            // Use the server time when online, the device clock otherwise
            if (Util.isNetworkAvailable(this)) {
                timeDiffVsRedeem = Util.parseUtcToMillis(receipt.redeemFromUtc) - Util.parseUtcToMillis(serverTimeUtc);
                timeDiffVsStart = Util.parseUtcToMillis(receipt.startTimeUtc) - Util.parseUtcToMillis(serverTimeUtc);
            } else {
                timeDiffVsRedeem = Util.parseUtcToMillis(receipt.redeemFromUtc) - System.currentTimeMillis();
                timeDiffVsStart = Util.parseUtcToMillis(receipt.startTimeUtc) - System.currentTimeMillis();
            }
            // Shows the time left until pickup starts
            initialCountDownTimer = new CountDownTimer(timeDiffVsStart, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvSliderText.setTypeface(Typeface.DEFAULT_BOLD);
                    // For 3,725,000 ms this gives 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s, so
                    // "01:02:05". Hours are not wrapped at 24, so 30 hours shows as "30:00:00".
                    String s = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                    );
                    tvSliderCounter.setText(s);
                    tvSliderText.setText(R.string.txt_receipt_pickup_starts);
                }

                @Override
                public void onFinish() {

                }
            };
            // Enables the redeem slider once redeeming is allowed
            redeemCountdownTimer = new CountDownTimer(timeDiffVsRedeem, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Stops the pickup timer so it no longer writes to the counter that is being
                    // hidden.
                    initialCountDownTimer.cancel();
                    countdownFinished = true;
                    tvSliderCounter.setVisibility(View.GONE);
                    skRedeem.setEnabled(true);
                    ActivityRedeem.this.populateReceipt();
                }
            };
            // The pickup timer starts first, so an immediate redeem finish can cancel it in the
            // same pass.
            initialCountDownTimer.start();
            redeemCountdownTimer.start();

        }
        // A disabled slider gets a grey thumb and a white background tint. The redraw after the
        // countdown reaches the else branch, which clears both.
        if (!skRedeem.isEnabled()) {
            skRedeem.getThumb().setColorFilter(getResources().getColor(R.color.light_grey), PorterDuff.Mode.SRC_ATOP);
            ViewCompat.setBackgroundTintList(rlSlide, getResources().getColorStateList(android.R.color.white));
        } else {
            skRedeem.getThumb().clearColorFilter();
            ViewCompat.setBackgroundTintList(rlSlide, null);
        }

        try {
            // If the amount cannot be parsed as a number, formatCurrency throws and the price
            // stays blank.
            tvPrice.setText(UnitLocale.formatCurrency(receipt.totalPaidAmount, receipt.currency));
        } catch (NumberFormatException e) {
            tvPrice.setText("");
        }

        // The four strings map to reason codes 1 to 4 through setCancelReason.
        if (!receipt.isUsed() && isCancellable) {
            final String[] reasons = new String[]{
                    getString(R.string.txt_purchase_cancel_reason_1),
                    getString(R.string.txt_purchase_cancel_reason_2),
                    getString(R.string.txt_purchase_cancel_reason_3),
                    getString(R.string.txt_purchase_cancel_reason_4)
            };

            btnCancelPurchaseButton.setOnClickListener((View v) -> showCancelDialog(reasons, userData, v));
        }


        // Replaces any earlier listener on each redraw, so only one set of callbacks is active.
        skRedeem.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a slide almost to the end asks for confirmation
                if (seekBar.getProgress() > 95) {
                    // Confirming sends the redeem request. The other button returns the slider to
                    // 0 so the user can slide again.
                    Util.showConfirmDialog(ActivityRedeem.this, getString(R.string.txt_confirm), getString(R.string.txt_redeem_confirm_msg),
                        this::confirmRedeem,
                        this::resetSlider);

                } else {
                    seekBar.setProgress(0);
                }
            }

            private void resetSlider(DialogInterface dialog, int which) {
                skRedeem.setProgress(0);
            }

            private void confirmRedeem(DialogInterface dialog, int which) {
                ActivityRedeem.this.redeemStock();
            }
        });
    }

    /**
     * Reads store, which onStoreLoaded has already set whenever the button is visible.
     */
    private void onBuyAgainClicked(View v) {
        navigateToStoreIfOpen();
    }

    private void showCancelDialog(String[] reasons, UserData userData, View v) {
        // Offline, the error dialog opens directly with the connection message and no reason
        // picker.
        if (Util.isNetworkAvailable(this)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.txt_cancel_dialog_title)
                    .setCancelable(true)
                    .setSingleChoiceItems(reasons, 0, this::setCancelReason)
                    .setPositiveButton(R.string.txt_cancel_purchase, (dialog, which) -> cancelPurchase(userData, dialog, which))
                    .show();
        } else {
            showCancelError(getResources().getString(R.string.txt_unable_to_connect_to_internet_please_try_again_later));
        }
    }

    private void setCancelReason(DialogInterface dialog, int which) {
        // The dialog index starts at 0, so the third reason (which = 2) sends code 3.
        cancelReason = which + 1;
    }

    private void cancelPurchase(UserData userData, DialogInterface dialog, int which) {
        // Uses the reason currently in cancelReason, which the single-choice dialog updates as the
        // user picks.
        TooGoodToGoApi.getDefault().getUserDataService().cancelPurchase(receipt.businessId, userData.getUserId(), receipt.stockId, userData.getUserToken(), cancelReason).enqueue(new Callback<PostResult>() {
            @Override
            public void onResponse(Call<PostResult> call, Response<PostResult> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Status 401 logs the user out, status 1 means the cancel succeeded, and any
                    // other status shows the server's message.
                    if (response.body().statusCode == 401) {
                        new LogoutService(ActivityRedeem.this).logoutAndRedirect();
                    } else if (response.body().statusCode == 1) {
                        // On success, the app goes to the receipts list and the local copy is
                        // removed by its auto id.
                        navigateToReceipts();
                        databaseHandler.deleteReceipt(receipt.autoId, "reciept");
                    } else {
                        showCancelError(response.body().msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<PostResult> call, Throwable t) {
                // A network failure passes null, which selects the generic error dialog without a
                // title.
                showCancelError(null);
            }
        });
    }

    /**
     * Caches the store before the receipt check, so showRatings and buy again can use it later
     * even if the receipt is still null.
     */
    private void onStoreLoaded(Store business) {
        store = business;
        if (receipt == null) {
            return;
        }
        if (fromRatingNotification) {
            // Only launches from a rating notification open the dialog automatically, and only for
            // a receipt that is not rated yet.
            if (!receipt.isRated() && business != null) {
                showRatings();
            }
        }

        // Buy again appears only for a used receipt, while online, and when the store has stock
        // left today.
        if (receipt.isUsed() && Util.isNetworkAvailable(ActivityRedeem.this) && business != null && business.todaysStock > 0) {
            btnBuyAgain.setVisibility(View.VISIBLE);
        }
    }

    private void navigateToStoreIfOpen() {
        // With stock today, the store detail opens by the receipt's creator id. Otherwise a closed
        // dialog opens, which offers the pickup hours.
        if (store.todaysStock > 0) {
            Navigation.openStoreDetailFromString(this, receipt.createdBy, false, false);
        } else {
            showClosedDialog(getString(R.string.txt_closed_for_orders), getString(R.string.txt_closed_for_orders_description));
        }
    }

    private void showClosedDialog(String title, String message) {

        // An activity that is finishing cannot safely show a new dialog window, so the dialog is
        // skipped.
        if (isFinishing()) {
            return;
        }

        new AlertDialog.Builder(this)
            .setPositiveButton(getString(R.string.txt_pickup_hours), this::onPickupHoursClicked)
            .setNegativeButton(getString(R.string.txt_close), ActivityRedeem::dismissDialog)
            .setTitle(title)
            .setMessage(message)
            .show();
    }

    private void onPickupHoursClicked(DialogInterface dialog, int which) {
        dialog.dismiss();

        // Pickup hours come from the cached store and are shown as "start - end".
        String pickupTime = store.getPickupStart() + " - " + store.getPickupEnd();

        showPickupHoursDialog(
            getString(R.string.txt_pickup_hours),
            pickupTime
        );
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void showPickupHoursDialog(String title, String pickupTime) {
        // Same guard as in showClosedDialog, because this also runs from a dialog callback.
        if (isFinishing()) {
            return;
        }

        new AlertDialog.Builder(this)
            .setNeutralButton(getString(R.string.txt_close), ActivityRedeem::dismissAlert)
            .setTitle(title)
            .setMessage(pickupTime)
            .show();
    }

    private static void dismissAlert(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @OnClick(R.id.btnMap)
    public void openMap() {
        // Latitude and longitude are stored as strings. A non-numeric value throws
        // NumberFormatException here.
        Navigation.openMapLocation(this, receipt.businessAddress, Double.parseDouble(receipt.businessLatitude), Double.parseDouble(receipt.businessLongitude));
    }

    @OnClick(R.id.rateButton)
    public void showRatings() {
        // Both the receipt and the store are needed to build the dialog. A tap before the store
        // arrives does nothing.
        if (receipt == null || store == null) {
            return;
        }

        RatingDialogBase rateBottomDialogFragment = RatingDialogBase.newInstance(receipt, store);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added under the tag "initial_review" with no container, so it is shown
        // as a dialog fragment.
        fragmentTransaction.add(rateBottomDialogFragment, "initial_review");
        fragmentTransaction.commit();
    }

    @OnClick(R.id.btnInfo)
    public void showInfo(View view) {
        UserData userData = UserDataManager.getInstance().getUserData();

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View groupPopup = inflater.inflate(R.layout.redeem_info, null);

        // The full-screen popup does not take focus. It is kept in infoPopup so onBackPressed can
        // close it.
        infoPopup = new PopupWindow(groupPopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);

        Toolbar tbInfo = groupPopup.findViewById(R.id.toolbar);
        ImageButton ib = groupPopup.findViewById(R.id.btnInfo);
        TextView tvInfoTitle = groupPopup.findViewById(R.id.tvInfoTitle);
        TextView tvInfoText = groupPopup.findViewById(R.id.tvInfoText);
        TextView tvSourceInfo = groupPopup.findViewById(R.id.tvSourceInfo);
        TextView tvEmailText = groupPopup.findViewById(R.id.tvEmailText);
        String infoText;

        tvInfoTitle.setText(getResources().getString(R.string.txt_receipt_info_title));

        String supportEmail = Country.fromIso(userData.getCountry()).supportEmail;
        infoText = getResources().getString(R.string.txt_receipt_post_swipe_info_text);
        // Html.fromHtml treats raw newlines as spaces, so they become <br> tags to keep the line
        // breaks.
        infoText = infoText.replace("\n", "<br>");
        // Builds the opening link tag from the country's blog URL. It and "</a>" are passed as the
        // first two format arguments of the info text below.
        String blogUrlHref = "<a href='" + Country.fromIso(userData.getCountry()).blogUrl + "'>";

        // INVISIBLE keeps the space of the source line in the layout before redeeming, instead of
        // collapsing it.
        tvSourceInfo.setVisibility(receipt.isUsed() ? View.VISIBLE : View.INVISIBLE);
        if (!receipt.isUsed()) {
            tvInfoText.setText(getString(R.string.txt_receipt_pre_swipe_info_text));
            tvEmailText.setText(String.format(getResources().getString(R.string.txt_receipt_pre_swipe_email_text), supportEmail));
        } else {
            // Without LinkMovementMethod, the link in the HTML text would be shown but could not
            // be tapped.
            tvInfoText.setMovementMethod(LinkMovementMethod.getInstance());
            tvInfoText.setText(Html.fromHtml(String.format(infoText, blogUrlHref, "</a>")));
            tvEmailText.setText(String.format(getResources().getString(R.string.txt_receipt_post_swipe_email_text), supportEmail));
            tvSourceInfo.setText(String.format(getResources().getString(R.string.txt_receipt_source_info), receipt.co2InfoTextExplanation));
        }

        // The toolbar's navigation icon and the close button both dismiss the same popup.
        tbInfo.setNavigationOnClickListener(this::dismissInfoPopup);
        ib.setOnClickListener(this::closeInfoPopup);

        infoPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private void dismissInfoPopup(View v) {
        infoPopup.dismiss();
    }

    private void closeInfoPopup(View v) {
        infoPopup.dismiss();
    }

    private void loadStore(int businessId) {
        UserData data = UserDataManager.getInstance().getUserData();

        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // where the views are changed. The disposable is kept with the others.
        disposables.add(TooGoodToGoApi.getDefault().getBusinessDataService().getBusiness(businessId, Util.getCurrentDateTime(), data.getUserId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onStoreResult, this::onStoreError));

    }

    private void onStoreResult(StoreResult result) throws Exception {
        // A missing result or missing business is handled like a failed request: a toast is shown
        // and the app returns to the main activity.
        if (result == null || result.business == null) {
            Toast.makeText(this, getString(R.string.txt_could_not_load_store), Toast.LENGTH_SHORT).show();
            Navigation.openMainActivity(this, false);
        } else {
            onStoreLoaded(result.business);
        }
    }

    private void onStoreError(Throwable error) throws Exception {
        Toast.makeText(this, getString(R.string.txt_could_not_load_store), Toast.LENGTH_SHORT).show();
        Navigation.openMainActivity(this, false);
    }

    public void navigateToReceipts() {
        // Opens the main activity with the "CANCELLED" value and the receipts destination.
        Navigation.openMainActivityWithDestination(ActivityRedeem.this, "CANCELLED", true, "GOTO_RECEIPTS");
    }

    public void showCancelError(String msg) {
        // Skips the dialog if the activity is going away, for example after the logout redirect.
        if (isFinishing()) {
            return;
        }

        // With a server message, the dialog has a title and its OK button also returns the slider
        // to 0. Both dialogs can only be closed with OK.
        if (msg != null) {
            new AlertDialog.Builder(ActivityRedeem.this)
                .setMessage(msg)
                .setTitle(R.string.txt_purchase_could_not_be_cancelled)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_ok, this::resetSliderAndDismiss)
                .show();
        } else {
            new AlertDialog.Builder(ActivityRedeem.this)
                .setMessage(R.string.txt_purchase_could_not_be_cancelled)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_ok, ActivityRedeem::dismissErrorDialog)
                .show();
        }
    }

    private void resetSliderAndDismiss(DialogInterface dialog, int which) {
        skRedeem.setProgress(0);
        dialog.dismiss();
    }

    private static void dismissErrorDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * After a successful or failed request, the screen fades out. The listener calls
     * fadeInBackground when the fade ends, and that call redraws the receipt as used.
     */
    private void redeemStock() {
        UserData userData = UserDataManager.getInstance().getUserData();

        Animator.AnimatorListener listener = new AnimatorListenerBuilder()
            .setEndBehavior(this::fadeInBackground);

        TooGoodToGoApi.getDefault().getUserDataService().redeemStocks(
            userData.getUserId(),
            userData.getUserToken(),
            receipt.businessId,
            receipt.stockId
        ).enqueue(new Callback<PostResult>() {
            @Override
            public void onResponse(Call<PostResult> call, Response<PostResult> response) {
                if (response != null && response.isSuccessful()) {
                    AppData appData = AppData.getInstance();
                    // RESULT_OK with the original intent tells the caller that the redeem reached
                    // the server.
                    setResult(Activity.RESULT_OK, ActivityRedeem.this.getIntent());

                    appData.getStocksState().reset();

                    AnalyticsManager.getInstance(ActivityRedeem.this)
                        .trackRedeemPurchase(receipt.businessName, receipt.businessId);

                    // The receipt is set to used before the fade, so the redraw in
                    // fadeInBackground takes the used layout.
                    receipt.isUsed = "1";

                    new SnackbarBuilder(ActivityRedeem.this)
                        .setMessage(R.string.txt_snack_redeem_success)
                        .show();

                    // The rating reminder depends on a remote flag and is scheduled only on this
                    // success path.
                    if (LeanplumManager.scheduleLocalNotifications.value()) {
                        scheduleRatingNotification();
                    }

                    fadeOutBackground(listener);
                }
            }

            @Override
            public void onFailure(Call<PostResult> call, Throwable t) {
                // Mark the receipt as redeemed locally and retry the request later
                setResult(Activity.RESULT_CANCELED, ActivityRedeem.this.getIntent());
                AppData.getInstance().getStocksState().reset();
                receipt.isUsed = "1";
                skRedeem.setProgress(0);
                // Updates the stored receipt's used flag and also saves a copy in the redeemed
                // table through markReceiptRedeemed.
                databaseHandler.updateReceipt(receipt.autoId, "isUsed", "1");
                markReceiptRedeemed(receipt);

                // With the tag "Redeem" and update-current set, a new task replaces a pending one
                // with the same tag instead of adding a second. The execution window is 0 to 10
                // seconds.
                final OneoffTask oneOffTask = new OneoffTask.Builder()
                    .setService(DelayedRedeemJob.class)
                    .setRequiredNetwork(0)
                    .setRequiresCharging(false)
                    .setUpdateCurrent(true)
                    .setTag("Redeem")
                    .setExecutionWindow(0, 10)
                    .build();

                GcmNetworkManager.getInstance(ActivityRedeem.this)
                    .schedule(oneOffTask);

                // The same success message as the online path, because the redeem is kept locally.
                new SnackbarBuilder(ActivityRedeem.this)
                    .setMessage(R.string.txt_snack_redeem_success)
                    .show();

                fadeOutBackground(listener);
            }
        });
    }

    /**
     * Runs when the fade out ends. The screen is redrawn while invisible, then faded back in over
     * 1200 ms.
     */
    private void fadeInBackground(Animator animator) {
        populateReceipt();
        clBackground.animate()
            .alpha(1.0f)
            .setListener(null)
            .setDuration(fadeDurationMs)
            .start();
    }

    private void fadeOutBackground(Animator.AnimatorListener listener) {
        clBackground.animate()
            .alpha(0.0f)
            .setDuration(this.fadeDurationMs)
            .setListener(listener)
            .start();

        // The slider is hidden as soon as the fade starts, not when it ends.
        rlSlide.setVisibility(View.GONE);
    }

    private void scheduleRatingNotification() {
        UserData userData = UserDataManager.getInstance().getUserData();
        // Nothing is scheduled if push notifications are off or no delay is set.
        if (!userData.isPushNotifications()) {
            return;
        }

        // Parsing a time of day as UTC from the epoch turns it into a duration: "02:00:00" gives
        // 7,200,000 ms.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String ratingDelay = userData.getPurchaseRatingDelay();
        if (ratingDelay.isEmpty()) {
            return;
        }

        String purchaseRatingStart = userData.getPurchaseRatingStart();
        String purchaseRatingEnd = userData.getPurchaseRatingEnd();
        try {
            Calendar currentTime = Calendar.getInstance();

            Calendar startTimeToday = (Calendar) currentTime.clone();
            // Start and end strings are read by position, with hours at characters 0 to 1 and
            // minutes at 3 to 4, and are set on today's date in the device time zone. "18:30"
            // gives 18:30:00 today.
            startTimeToday.set(Calendar.HOUR_OF_DAY, Integer.parseInt(purchaseRatingStart.substring(0, 2)));
            startTimeToday.set(Calendar.MINUTE, Integer.parseInt(purchaseRatingStart.substring(3, 5)));
            startTimeToday.set(Calendar.SECOND, 0);
            Date startTimeDate = startTimeToday.getTime();

            Calendar endTimeToday = (Calendar) currentTime.clone();
            endTimeToday.set(Calendar.HOUR_OF_DAY, Integer.parseInt(purchaseRatingEnd.substring(0, 2)));
            endTimeToday.set(Calendar.MINUTE, Integer.parseInt(purchaseRatingEnd.substring(3, 5)));
            endTimeToday.set(Calendar.SECOND, 0);
            Date endTimeDate = endTimeToday.getTime();

            Calendar time = (Calendar) currentTime.clone();
            Date date = new Date();
            date.setTime(System.currentTimeMillis() + format.parse(ratingDelay).getTime());
            time.setTime(date);
            Date ratingTime = time.getTime();

            Date delayAsDate = new Date();
            delayAsDate.setTime(format.parse(ratingDelay).getTime());
            long delay = delayAsDate.getTime();
            // Outside the allowed window the notification moves to the next day's start time
            if (ratingTime.before(startTimeDate) || ratingTime.after(endTimeDate)) {
                Calendar tomorrow = (Calendar) startTimeToday.clone();
                tomorrow.add(Calendar.DATE, 1);
                delay = tomorrow.getTime().getTime() - System.currentTimeMillis();
            }
            // The delay is added to elapsed realtime, so the notification time is measured on the
            // boot clock.
            LocalNotificationManager.getInstance(this).scheduleNotification(getString(R.string.txt_please_rate_us_notification_header), getString(R.string.txt_please_rate_us_notification), receipt, SystemClock.elapsedRealtime() + delay);
        } catch (Exception ignore) {
        }


    }

    private void markReceiptRedeemed(Receipt receipt) {
        UserData data = UserDataManager.getInstance().getUserData();
        // Saves the receipt under "redeemed" together with the user's token.
        databaseHandler.insertReceipt(receipt, "redeemed", data.getUserToken());

    }

    @Subscribe
    public void ratingSuccess(RatingSuccessEvent event) {
        // Cancels all local notifications, which includes a pending rating reminder, and then
        // hides the rate button.
        LocalNotificationManager.getInstance(this).cancelAll();
        receipt.setRated(true);
        rateButton.setVisibility(View.GONE);
        new SnackbarBuilder(this)
                .setMessage(R.string.txt_rating_snackbar_success)
                .show();
    }

    @OnClick(R.id.tvRestaurantName)
    public void goToBusiness() {
        // Unlike buy again, this opens the store detail without checking today's stock.
        Navigation.openStoreDetailFromString(this, receipt.createdBy, false, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Both timers are created together in populateReceipt, so checking one of them covers
        // both.
        if (initialCountDownTimer != null) {
            initialCountDownTimer.cancel();
            redeemCountdownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Notification launches return to the main activity. Otherwise an open info popup is
        // closed first and the activity stays open.
        if (fromRatingNotification || fromNotification) {
            Navigation.openMainActivity(this, false);
        } else {
            if (infoPopup != null && infoPopup.isShowing()) {
                infoPopup.dismiss();
                return;
            }
            // The slide animation is set before the activity finishes.
            overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        }
        super.onBackPressed();
        this.finish();
    }

    private void loadReceipt(String stockId) {
        // Offline, the receipt comes from the local database. A missing row shows an error toast
        // and goes back.
        if (!Util.isNetworkAvailable(this)) {
            receipt = databaseHandler.getReceiptByStockId(stockId);
            if (receipt != null) {
                // A cancelled or expired receipt is not drawn. The app opens the receipts list
                // instead.
                if (receipt.isCancelledOrExpired()) {
                    Toast.makeText(this, R.string.txt_snack_cancelled, Toast.LENGTH_SHORT).show();
                    Navigation.openMainActivityWithDestination(this, null, false, "GOTO_RECEIPTS");
                } else {
                    populateReceipt();
                }
            } else {
                showLoadReceiptError();
                onBackPressed();
            }
        } else {
            UserData userData = UserDataManager.getInstance().getUserData();
            LibFile libFile = LibFile.getInstance(this);

            // Online, the receipt is fetched by stock id. Any result other than status 1 with a
            // receipt shows an error toast and leaves this screen.
            TooGoodToGoApi.getDefault().getUserDataService().getReceipt(userData.getUserId(), userData.getUserToken(), stockId).enqueue(new Callback<GetReceiptResult>() {
                @Override
                public void onResponse(Call<GetReceiptResult> call, Response<GetReceiptResult> response) {

                    if (response.isSuccessful() && response.body() != null) {

                        if (response.body().statusCode == 401) {
                            new LogoutService(ActivityRedeem.this).logoutAndRedirect();
                        }

                        if (response.body().statusCode == 1) {
                            if (response.body().receipt != null) {
                                receipt = response.body().receipt;

                                if (receipt.isCancelledOrExpired()) {
                                    Toast.makeText(ActivityRedeem.this, R.string.txt_snack_cancelled, Toast.LENGTH_SHORT).show();
                                    Navigation.openMainActivityWithDestination(ActivityRedeem.this, null, false, "GOTO_RECEIPTS");
                                } else {
                                    // The response's server time is saved before drawing, so the
                                    // countdown and the cancel check measure from the server
                                    // clock.
                                    libFile.setServerTime(response.body().servertimeUtc);
                                    populateReceipt();
                                }
                            } else {
                                showLoadReceiptError();
                                Navigation.openMainActivity(ActivityRedeem.this, false);
                            }
                        } else {
                            showLoadReceiptError();
                            ActivityRedeem.this.finish();
                        }
                    } else {
                        showLoadReceiptError();
                        ActivityRedeem.this.finish();
                    }
                }

                @Override
                public void onFailure(Call<GetReceiptResult> call, Throwable t) {
                    // A network failure shows the connection message and closes the activity.
                    Toast.makeText(ActivityRedeem.this, R.string.txt_unable_to_connect_to_internet_please_try_again_later, Toast.LENGTH_SHORT).show();
                    ActivityRedeem.this.finish();
                }
            });
        }
    }

    private void showLoadReceiptError() {
        Toast.makeText(this, R.string.txt_could_not_load_receipt, Toast.LENGTH_SHORT).show();
    }
}
