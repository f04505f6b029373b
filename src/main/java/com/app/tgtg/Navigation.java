/*
 * Starts the app's screens by building an intent per target, with the extras each screen reads.
 * Every main-screen and landing opener passes through startCleared, so the new screen becomes the
 * only activity in the task. Other screens are pushed onto the current stack, and a few use
 * startActivityForResult with request code 0 or 1 for the caller's onActivityResult. Store ids
 * given as strings are parsed to int before openStoreDetail. The voucher list travels through
 * ObjectManager instead of the intent. Several methods only forward to another opener with fixed
 * arguments.
 */
package com.app.tgtg;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.ActivityChangePassword;
import com.app.tgtg.activities.landing.chooser.LandingChooserActivity;
import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;
import com.app.tgtg.activities.user.ActivityConfirmDetails;
import com.app.tgtg.activities.user.ActivityCreatePayment;
import com.app.tgtg.activities.user.ActivityRedeem;
import com.app.tgtg.activities.user.ActivitySetting;
import com.app.tgtg.activities.user.ActivityWebview;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.activities.user.notificationsettings.NotificationSettingsActivity;
import com.app.tgtg.activities.user.paymentdetail.PaymentDetailActivity;
import com.app.tgtg.activities.user.storedetail.StoreDetailActivity;
import com.app.tgtg.activities.user.vouchers.addvoucher.AddVoucherActivity;
import com.app.tgtg.activities.user.vouchers.voucherdetail.VoucherDetailActivity;
import com.app.tgtg.activities.user.vouchers.voucherlist.VoucherListActivity;
import com.app.tgtg.activities.user.yourProfil.YourProfileActivity;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.voucher.DetailedVoucher;
import com.app.tgtg.model.voucher.SimpleVoucher;
import com.app.tgtg.util.ObjectManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Opens the app's screens with the extras each of them reads. Entry points to the main screen and
 * to landing clear the back stack, so back does not return to splash or login screens.
 */
public class Navigation {

    /**
     * NEW_TASK together with CLEAR_TASK finishes every activity in the current task before the new
     * one starts; CLEAR_TASK has no effect without NEW_TASK, so the two flags must stay together.
     */
    private static void startCleared(Activity activity, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void openMain(Activity activity, UserData userData) {
        // A user who still has to confirm basic info goes to ActivityConfirmDetails with
        // FROM_CONFIRM_DATA true instead of the main screen; both branches clear the stack.
        if (userData.isConfirmBasicInfo()) {
            startCleared(activity, new Intent(activity, ActivityConfirmDetails.class).putExtra("FROM_CONFIRM_DATA", true));
        } else {
            // A null key and a null destination add no extras, so MainActivity opens with its
            // defaults.
            openMainActivityWithDestination(activity, null, false, null);
        }
    }

    public static void openHome(Activity activity, boolean fromSignup) {
        openMainActivityFromSignup(activity, false, fromSignup);
    }

    public static void openMainActivity(Activity activity, boolean fromSignup) {
        openMainActivityFromSignup(activity, false, fromSignup);
    }

    /**
     * Both booleans are put even when false, so MainActivity finds the keys set in every case.
     */
    public static void openMainActivityFromSignup(Activity activity, boolean fromPurchase, boolean fromSignup) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("FROM_PURCHASE", fromPurchase);
        intent.putExtra("FROMSIGNUP", fromSignup);
        startCleared(activity, intent);
    }

    /**
     * The caller may add one boolean extra under a name of its choice. A null key or a null
     * destination leaves that extra out; for example, openFavorites passes only DESTINATION =
     * GOTO_FAVOURITES.
     */
    public static void openMainActivityWithDestination(Activity activity, String key, boolean value, String destination) {
        Intent intent = new Intent(activity, MainActivity.class);
        if (key != null) intent.putExtra(key, value);
        if (destination != null) intent.putExtra("DESTINATION", destination);
        startCleared(activity, intent);
    }

    public static void openFavorites(Activity activity) {
        openMainActivityWithDestination(activity, null, false, "GOTO_FAVOURITES");
    }

    public static void openMap(Activity activity) {
        openMainActivityWithDestination(activity, null, false, "GOTO_MAP");
    }

    /**
     * last = true gives GOTO_RECEIPT_LAST, and false gives GOTO_RECEIPTS.
     */
    public static void openReceipts(Activity activity, boolean last) {
        openMainActivityWithDestination(activity, null, false, last ? "GOTO_RECEIPT_LAST" : "GOTO_RECEIPTS");
    }

    public static void openSettingsWithExtra(Activity activity, String key, boolean value, String destination) {
        openMainActivityWithDestination(activity, key, value, destination);
    }

    public static void openLanding(Activity activity, boolean unauthorized) {
        openLandingChooserUnauthorized(activity, unauthorized);
    }

    public static void openLandingChooserUnauthorized(Activity activity, boolean unauthorized) {
        Intent intent = new Intent(activity, LandingChooserActivity.class);
        intent.putExtra("unauthorized", unauthorized);
        startCleared(activity, intent);
    }

    public static void goBack(Activity activity, boolean fromSignup) {
        activity.finish();
    }

    /**
     * The receipt screen is pushed onto the current stack without clearing it, so back returns to
     * the caller.
     */
    public static void openReceipt(Activity activity, String stockId, boolean fromRating) {
        activity.startActivity(new Intent(activity, ActivityRedeem.class)
                .putExtra("stock_id", stockId)
                .putExtra("from_rating_notification", fromRating));
    }

    /**
     * The id is parsed as a decimal int: "123" becomes created_by 123. A null or non-numeric
     * string throws NumberFormatException before any screen starts.
     */
    public static void openStore(Activity activity, String id, boolean isDeeplink, boolean fromMap) {
        openStoreDetail(activity, Integer.parseInt(id), isDeeplink, fromMap);
    }

    public static void openStoreDetailFromString(Activity activity, String createdBy, boolean isDeeplink, boolean fromMap) {
        openStoreDetail(activity, Integer.parseInt(createdBy), isDeeplink, fromMap);
    }

    public static void openStoreDetail(Activity activity, int createdBy, boolean isDeeplink, boolean fromMap) {
        activity.startActivity(new Intent(activity, StoreDetailActivity.class)
                .putExtra("created_by", createdBy)
                .putExtra("is_deeplink", isDeeplink)
                .putExtra("from_map", fromMap));
    }

    public static void openSettings(Activity activity) {
        activity.startActivity(new Intent(activity, ActivitySetting.class));
    }

    /**
     * Request code 0 is also used by openChangePassword, so a caller that opens both cannot tell
     * their results apart by code.
     */
    public static void openYourProfile(Activity activity, boolean needsPhone, boolean fromConfirmData) {
        activity.startActivityForResult(new Intent(activity, YourProfileActivity.class), 0);
    }

    public static void openChangePassword(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ActivityChangePassword.class), 0);
    }

    public static void openPaymentDetail(Activity activity) {
        activity.startActivity(new Intent(activity, PaymentDetailActivity.class));
    }

    public static void openNotificationSettings(Activity activity, boolean fromDeeplink) {
        activity.startActivity(new Intent(activity, NotificationSettingsActivity.class));
    }

    public static void openEmailSettings(Activity activity, boolean fromDeeplink) {
        openNotificationSettings(activity, fromDeeplink);
    }

    /**
     * Opens the system screen for this app's notification settings, selected by the package name.
     */
    public static void openAppNotificationSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
    }

    /**
     * Request code 1 identifies the payment-creation result in the caller's onActivityResult.
     */
    public static void openCreatePayment(ActivityBase activity) {
        activity.startActivityForResult(new Intent(activity, ActivityCreatePayment.class), 1);
    }

    public static void openBlog(Activity activity, String url) {
        activity.startActivity(new Intent(activity, ActivityWebview.class).putExtra("BLOG_URL", url));
    }

    public static void openMyStoreWebview(Activity activity, String url) {
        activity.startActivity(new Intent(activity, ActivityWebview.class).putExtra("MY_STORE_URL", url));
    }

    public static void openLink(Activity activity, String url) {
        openUrl(activity, url);
    }

    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * For address "Main St 1" at 55.6, 12.5 the URI is geo:55.6,12.5?q=Main%20St%201. Uri.encode
     * escapes the address so spaces and '&' cannot break the query.
     */
    public static void openMapLocation(Activity activity, String address, double latitude, double longitude) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + latitude + "," + longitude + "?q=" + Uri.encode(address))));
    }

    /**
     * The market: link is tried first. When no app handles it, startActivity throws
     * ActivityNotFoundException and the web listing for the same package is opened instead.
     */
    public static void openPlayStoreListing(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * The post-purchase steps in their fixed order. Wrapping them in a new ArrayList gives the
     * receiver a list that can grow and shrink, which the fixed-size list from Arrays.asList
     * cannot.
     */
    public static void openPostPurchase(Activity activity, String receiptId, int quantity, boolean askToSaveCard, String basketId, PaymentProvider provider) {
        ArrayList<String> destinations = new ArrayList<>(Arrays.asList("SUCCESS_SCREEN", "PUSH_PROMPT", "PHONE_EXPLANATION",
                "PHONE_PROMPT", "EMAIL_EXPLANATION", "EMAIL_PROMPT", "GOTO_RECEIPTS"));
        PostPurchaseNavigation.openPostPurchaseWithBasket(activity, receiptId, quantity, askToSaveCard, basketId, provider, destinations);
    }

    /**
     * The list goes into ObjectManager under "voucher_list" rather than into the intent, so the
     * vouchers need not be parcelable.
     */
    public static void openVoucherList(Activity activity, List<SimpleVoucher> vouchers) {
        ObjectManager.putObject("voucher_list", vouchers);
        activity.startActivity(new Intent(activity, VoucherListActivity.class));
    }

    public static void openAddVoucher(Activity activity) {
        activity.startActivity(new Intent(activity, AddVoucherActivity.class));
    }

    /**
     * Only the voucher's id is passed, while openDetailedVoucherDetail passes the whole voucher
     * object under "voucher".
     */
    public static void openSimpleVoucherDetail(Activity activity, SimpleVoucher voucher, boolean showToolbar, boolean showButton) {
        activity.startActivity(new Intent(activity, VoucherDetailActivity.class)
                .putExtra("voucher_id", voucher.id)
                .putExtra("show_toolbar", showToolbar)
                .putExtra("show_button", showButton));
    }

    public static void openDetailedVoucherDetail(Activity activity, DetailedVoucher voucher, boolean showToolbar, boolean showButton) {
        activity.startActivity(new Intent(activity, VoucherDetailActivity.class)
                .putExtra("voucher", voucher)
                .putExtra("show_toolbar", showToolbar)
                .putExtra("show_button", showButton));
    }
}
