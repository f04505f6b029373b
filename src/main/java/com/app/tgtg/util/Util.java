/*
 * Static helpers for converting server UTC strings into local times, loading images with Picasso,
 * checking emails and phone numbers, and small UI and system tasks such as dialogs, hiding the
 * keyboard and network checks. Server time is the device clock minus the offset stored in LibFile.
 * updatePushNotificationSetting copies the system notification permission to the cached user,
 * LeanplumManager and NotificationSettingsModel, but only when the two differ.
 */
package com.app.tgtg.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.app.tgtg.R;
import com.app.tgtg.activities.user.notificationsettings.NotificationSettingsModel;
import com.app.tgtg.analytics.LeanplumManager;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.crashlytics.android.Crashlytics;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Util {

    /**
     * Shared, default-locale formatter.
     */
    @NonNull
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The shared formatter uses the default time zone and locale, so the result is device-local
     * time, not UTC.
     */
    @NonNull
    public static String getCurrentDateTime() {
        return dateTimeFormat.format(new Date());
    }

    // Convert a time value in UTC timezone format to device's local timezone
    @Nullable
    public static String convertUtcToLocalTime(@NonNull String s) {
        // t - 2018-02-12 17:24:26 (UTC)
        try {
            // No locale is given, so the default locale's rules apply; formatUtcToLocalTime pins
            // Locale.US instead. Any parse failure is logged and returns null.
            SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            inFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date utcDate = inFormat.parse(s);

            SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
            outFormat.setTimeZone(TimeZone.getDefault());

            return outFormat.format(utcDate); // t - 19:24 (CEST)

        } catch (Exception e) {
            Crashlytics.logException(e);
            return null;
        }
    }

    @NonNull
    public static String formatUtcToLocalTime(@Nullable String utcDateTime) {
        // A null input and any parse failure both return "-", so callers can show the result
        // directly.
        if (utcDateTime == null) return "-";

        try {
            SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            inFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date utcDate = inFormat.parse(utcDateTime);

            SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm", Locale.US);
            outFormat.setTimeZone(TimeZone.getDefault());

            return outFormat.format(utcDate); // t - 19:24 (CEST)

        } catch (Exception e) {
            Crashlytics.logException(e);
            return "-";
        }
    }

    /**
     * Returns 0 when the string doesn't match the pattern, so callers should treat 0 as "no time".
     */
    public static long parseUtcToMillis(@NonNull String utcDateTime) {
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        inFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = inFormat.parse(utcDateTime);
            return date.getTime();

        } catch (ParseException e) {
            Crashlytics.logException(e);
            return 0;
        }
    }

    public static void loadImage(@Nullable String photoLink, @NonNull ImageView imageView) {
        // A null or empty link leaves the view unchanged, so any earlier image stays; loaded
        // images are cut to a circle by CircleTransform.
        if (!isNullOrEmpty(photoLink)) {
            Picasso.get().load(photoLink).noPlaceholder().transform(new CircleTransform()).noFade().into(imageView);
        }
    }

    public static void loadImageWithCallback(@NonNull final Context context, @NonNull String photoLink, @NonNull ImageView imageView) {
        // photoLink must not be null; only the empty string takes the branch that skips loading.
        if (!(photoLink.equals(""))) {
            // Success, error and the empty-link branch all end in the same supportStartPostponedEnterTransition() call when the
            // context is an AppCompatActivity.
            Picasso.get().load(photoLink).placeholder(R.color.light_grey).fit().centerCrop().into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    if (context instanceof AppCompatActivity)
                        ((AppCompatActivity) context).supportStartPostponedEnterTransition();
                }

                @Override
                public void onError(Exception e) {
                    if (context instanceof AppCompatActivity)
                        ((AppCompatActivity) context).supportStartPostponedEnterTransition();
                }
            });
        } else {
            if (context instanceof AppCompatActivity)
                ((AppCompatActivity) context).supportStartPostponedEnterTransition();
        }
    }

    @NonNull
    public static String formatOpeningHours(@NonNull String ts_start, @NonNull String ts_end, int day_offset, @NonNull Context context) {
        String label = "";
        if (day_offset == 1)
            label = context.getString(R.string.txt_tomorrow) + ": ";

        if ("00:00".equals(ts_start) && "00:00".equals(ts_end)) {
            label += context.getString(R.string.txt_closed);

        } else
            label += ts_start + " - " + ts_end;

        return label;
    }

    // Converts dp sizes to px format
    public static int dpToPx(int dp) {
        // Uses the system display density, so no Context is needed. The cast truncates: 3 dp at
        // density 1.5 is 4.5, which becomes 4 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static boolean isNetworkAvailable(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * This function returns 2 letter country code of the adjusted country. Ex will return tr for Turkey, de for Germany, us for United States etc.
     **/
    @NonNull
    public static String getCountryCode(@NonNull Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // When no network country is known this is empty, and the default locale's country is used
        // instead. That value is upper case, such as "DE", while the network value is lower case.
        String country_code = tm.getNetworkCountryIso();
        if (country_code.equals(""))
            return Locale.getDefault().getCountry();
        else
            return country_code;
    }

    public static long getCurrentServerTimeMillis(@NonNull Context context) {
        // For example, a device clock of 1,000,500 ms and a stored offset of 500 give 1,000,000
        // ms.
        return System.currentTimeMillis() - LibFile.getInstance(context).getTimeScrew();
    }

    // Validation of email
    public static boolean isInvalidEmail(@Nullable String email) {
        // The null check comes first, so the matcher never receives null; an empty string is
        // rejected before the pattern runs.
        return null == email ||
                TextUtils.isEmpty(email) ||
                !Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // Validation of null or empty string
    public static boolean isNullOrEmpty(@Nullable String s) {
        return null == s || s.isEmpty();
    }

    // Validation of phone number
    public static boolean isInvalidPhoneNumber(@Nullable String phoneNumber, @Nullable String regionCode) {
        if (phoneNumber == null || regionCode == null)
            return true;

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        boolean valid = false;
        try {
            // regionCode is the default region used to read numbers written without an
            // international prefix. A parse failure leaves valid false, so the number is reported
            // as invalid.
            valid = phoneUtil.isValidNumber(phoneUtil.parse(phoneNumber, regionCode));

        } catch (NumberParseException e) {
            // An unparseable number counts as invalid
        }

        return !valid;
    }

    public static void setMenuItemTypeface(@NonNull MenuItem item, @NonNull Typeface typeface) {
        // The span covers the whole title, from 0 to its length. The inclusive flags mean text
        // later inserted at either end also gets the typeface.
        SpannableString title = new SpannableString(item.getTitle());
        title.setSpan(new CustomTypefaceSpan("", typeface), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(title);
    }

    @NonNull
    public static String getAppVersion() {
        return "18.12.1";
    }

    public static void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener callback, DialogInterface.OnClickListener cancel_callback) {

        // A null cancel callback is replaced by one that only dismisses. Because the dialog cannot
        // be cancelled, back presses and outside taps do nothing and the user must choose yes or
        // no.
        if (cancel_callback == null)
            cancel_callback = (dialog, id) -> dialog.dismiss();

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.txt_yes), callback)
                .setNegativeButton(context.getString(R.string.txt_no), cancel_callback)
                .setCancelable(false)
                .show();
    }

    public static void updatePushNotificationSetting(Context context) {
        UserData user = UserDataManager.getInstance().getUserData();
        // Users without an id are skipped, so nothing is synced for them.
        if (user.getUserId() == null || user.getUserId().isEmpty())
            return;

        boolean pushEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        // Acts only when the system permission and the user's stored flag differ, for example
        // notifications turned off in system settings while the user still has them on. Then
        // LeanplumManager, the cached user and the notification settings are all set to the system
        // value, written as "1" or "0".
        if (pushEnabled != user.isPushNotifications()) {
            LeanplumManager.getInstance().setPushOptIn(pushEnabled);

            user.setPushNotifications(pushEnabled ? "1" : "0");

            NotificationSettingsModel notificationSettingsModel = new NotificationSettingsModel(context);
            notificationSettingsModel.updateNotificationSettings("push_notifications", pushEnabled ? "1" : "0",null);
        }
    }
}
