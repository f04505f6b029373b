/*
 * Reads and writes typed values in three SharedPreferences files. mainPrefs holds values such as
 * the user JSON, server time and clock offset. storePrefs holds filter and prompt flags per id,
 * and appPrefs holds app-wide flags. Per-id keys are built by putting the item_id argument in
 * front of a fixed suffix, so each id gets its own entries. StoreFilter objects are saved and
 * loaded through the single-value accessors, and hasActiveFilter compares the stored values with
 * their defaults. One shared instance is built on the first getInstance call, and each
 * construction also removes obsolete keys from mainPrefs.
 */
package com.app.tgtg.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.model.StoreFilter;
import com.google.firebase.iid.FirebaseInstanceId;

public class LibFile {

    /**
     * This is the process-wide instance. Only the first getInstance call creates it, and every
     * later call returns it.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static LibFile instance;

    @NonNull
    private SharedPreferences mainPrefs;
    @NonNull
    private final SharedPreferences storePrefs;
    @NonNull
    private final SharedPreferences appPrefs;
    /**
     * This context is used later, on demand, to look up ANDROID_ID and to locate the installation
     * file.
     */
    @NonNull
    private Context context;
    /**
     * Both ids are looked up on first access and then served from these fields without asking the
     * system or reading the file again.
     */
    @Nullable
    private String androidId;
    @Nullable
    private String installationId;

    // Lazily created shared instance
    @NonNull
    public static LibFile getInstance(Context context) {
        // Only the first caller's context is kept; the contexts passed on later calls are ignored.
        if (instance == null) instance = new LibFile(context);
        return instance;
    }

    public LibFile(@NonNull Context context) {

        this.context = context;

        // This runs on every construction. Removing keys that are already absent does nothing, and
        // apply() writes in the background.
        mainPrefs = context.getSharedPreferences("TGTG.PREF", Context.MODE_PRIVATE);
        // Drop values that are no longer kept in the preferences
        mainPrefs.edit().remove("password").remove("access_token").remove("fb_id").remove("latitude").remove("longitude").apply();

        // These are separate files from mainPrefs, so clearPreferences leaves their filters and
        // flags in place.
        storePrefs = context.getSharedPreferences("TGTGp.PREF", Context.MODE_PRIVATE);
        appPrefs = context.getSharedPreferences("TGTGas.PREF", Context.MODE_PRIVATE);
    }

    /**
     * Writes four separate keys, each with its own editor. For example, id "x" gives
     * "x_pickup_time_hour_start" through "x_pickup_time_minute_end".
     */
    public void setPickupTime(String item_id, int startHour, int startMinute, int endHour, int endMinute) {

        storePrefs.edit().putInt(item_id + "_pickup_time_hour_start", startHour).apply();
        storePrefs.edit().putInt(item_id + "_pickup_time_minute_start", startMinute).apply();

        storePrefs.edit().putInt(item_id + "_pickup_time_hour_end", endHour).apply();
        storePrefs.edit().putInt(item_id + "_pickup_time_minute_end", endMinute).apply();
    }

    public int getPickupHourStart(String item_id) {
        return storePrefs.getInt(item_id + "_pickup_time_hour_start", 0);
    }

    public int getPickupMinuteStart(String item_id) {
        return storePrefs.getInt(item_id + "_pickup_time_minute_start", 0);
    }

    /**
     * The end hour defaults to 24, which with a 0 minute and the 0:00 start default describes the
     * whole day. This is the unfiltered window that hasActiveFilter tests for.
     */
    public int getPickupHourEnd(String item_id) {
        return storePrefs.getInt(item_id + "_pickup_time_hour_end", 24);
    }

    public int getPickupMinuteEnd(String item_id) {
        return storePrefs.getInt(item_id + "_pickup_time_minute_end", 0);
    }

    public void setFilterCategory(String item_id, int category_id) {
        storePrefs.edit().putInt(item_id + "_filter_category", category_id).apply();
    }

    public int getFilterCategory(String item_id) {
        return storePrefs.getInt(item_id + "_filter_category", 0);
    }


    public void setServerTime(String serverTime) {
        mainPrefs.edit().putString("serverTime", serverTime).apply();
    }

    /**
     * Returns a fixed timestamp string when no server time has been stored.
     */
    public String getServerTime() {
        return mainPrefs.getString("serverTime", "2018-02-28 10:06:18");
    }

    /**
     * The offset is in milliseconds and is subtracted from System.currentTimeMillis() by
     * Util.getCurrentServerTimeMillis. A positive value means the device clock is ahead of the
     * server.
     */
    public void setTimeScrew(long timeScrew) {
        mainPrefs.edit().putLong("timeScrew", timeScrew).apply();
    }

    public long getTimeScrew() {
        // Defaults to 0, so Util.getCurrentServerTimeMillis then returns the plain current time.
        return mainPrefs.getLong("timeScrew", 0);
    }

    @SuppressLint("HardwareIds")
    @NonNull
    public String getAndroidId() {
        // Asks the system settings until a non-null value has been cached; after that it only uses
        // the field.
        if (androidId == null)
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        return androidId;
    }

    @NonNull
    public String getInstallationId() {
        // Delegates to Installation, which throws a RuntimeException if the file can't be created
        // or read.
        if (installationId == null)
            installationId = Installation.getInstallationId(context);

        return installationId;
    }

    @Nullable
    public String getPushToken() {
        // The token is not cached; Firebase is asked on each call, and the result may be null.
        return FirebaseInstanceId.getInstance().getToken();
    }

    public void setIsBusiness(boolean is_business) {
        mainPrefs.edit().putBoolean("IS_BUSINESS", is_business).apply();
    }

    /**
     * Also drops the user JSON, server time, clock offset and the showLocationPrompt flags, since
     * all of them live in mainPrefs.
     */
    public void clearPreferences() {
        mainPrefs.edit().clear().apply();
    }

    /**
     * Unlike the pickup keys, this suffix has no leading underscore. Values already stored can
     * only be found under these exact key strings.
     */
    public boolean getAvailablePurchases(@NonNull String item_id) {
        return storePrefs.getBoolean(item_id + "availablePurchases", false);
    }

    public void setAvailablePurchases(@NonNull String item_id, boolean availablePurchases) {
        storePrefs.edit().putBoolean(item_id + "availablePurchases", availablePurchases).apply();
    }

    @NonNull
    public String getSearchText(@NonNull String item_id) {
        return storePrefs.getString(item_id + "searchtext", "");
    }

    public void setSearchText(@NonNull String item_id, @NonNull String searchtext) {
        storePrefs.edit().putString(item_id + "searchtext", searchtext).apply();
    }

    /**
     * Converts both ends to seconds since midnight; with the defaults, begin is 0 and end is
     * 24*3600 = 86400. The filter counts as active if the window changed, a category other than 0
     * is set, only-available is on, or the query is not empty. For example, an end of 23:30 gives
     * 84600, so the result is true.
     */
    public boolean hasActiveFilter(@NonNull String item_id) {
        int ts_begin = getPickupHourStart(item_id) * 3600 + getPickupMinuteStart(item_id) * 60;
        int ts_end = getPickupHourEnd(item_id) * 3600 + getPickupMinuteEnd(item_id) * 60;
        String searchtext = getSearchText(item_id);

        return getAvailablePurchases(item_id)
                || getFilterCategory(item_id) != 0
                || ts_begin != 0 || ts_end != 86400 || !searchtext.isEmpty();
    }

    /**
     * Goes through the single setters, so the keys that getStoreFilter and hasActiveFilter read
     * are the ones updated.
     */
    public void setStoreFilter(@NonNull String item_id, @NonNull StoreFilter filter) {
        setAvailablePurchases(item_id, filter.showOnlyAvailable);
        setFilterCategory(item_id, filter.category);
        setPickupTime(item_id, filter.startHour, filter.startMinute, filter.endHour, filter.endMinute);
        setSearchText(item_id, filter.query);
    }

    @NonNull
    public StoreFilter getStoreFilter(@NonNull String item_id) {
        boolean showOnlyAvailable = getAvailablePurchases(item_id);
        int category = getFilterCategory(item_id);
        int startHour = getPickupHourStart(item_id);
        int startMinute = getPickupMinuteStart(item_id);
        int endHour = getPickupHourEnd(item_id);
        int endMinute = getPickupMinuteEnd(item_id);
        String query = getSearchText(item_id);

        // The time fields are passed before category and query, so this argument order must stay
        // in step with StoreFilter's constructor.
        return new StoreFilter(showOnlyAvailable, startHour, startMinute, endHour, endMinute, category, query);
    }

    /**
     * Defaults to true, so the card is shown until it is turned off for that id.
     */
    public boolean getShowFarAwayCard(@NonNull String item_id) {
        return storePrefs.getBoolean(item_id + "showFarAwayCard", true);
    }

    public void setShowFarAwayCard(@NonNull String item_id, boolean value) {
        storePrefs.edit().putBoolean(item_id + "showFarAwayCard", value).apply();
    }

    public void setNotifyMeWhenStoreOpens(@NonNull String item_id, boolean value) {
        storePrefs.edit().putBoolean(item_id + "notifyMeWhenStoreOpens", value).apply();
    }

    public boolean getNotifyMeWhenStoreOpens(@NonNull String item_id) {
        return storePrefs.getBoolean(item_id + "notifyMeWhenStoreOpens", false);
    }

    /**
     * Unlike the other per-id prompt flags, this one is stored in mainPrefs, so clearPreferences
     * removes it.
     */
    public void setShowLocationPrompt(@NonNull String item_id, boolean value) {
        mainPrefs.edit().putBoolean(item_id + "showLocationPrompt", value).apply();
    }

    public void setShowDayOffsetDialog(@NonNull String item_id, boolean value) {
        storePrefs.edit().putBoolean(item_id + "showDayOffsetDialog", value).apply();
    }

    public boolean getShowDayOffsetDialog(@NonNull String item_id) {
        return storePrefs.getBoolean(item_id + "showDayOffsetDialog", true);
    }

    public void setUserHasHadMealAvailable(@NonNull String item_id, boolean value) {
        storePrefs.edit().putBoolean(item_id + "userHasAtSomePointHadAtLeastOneMealAvailable", value).apply();
    }

    public boolean getUserHasHadMealAvailable(@NonNull String item_id) {
        return storePrefs.getBoolean(item_id + "userHasAtSomePointHadAtLeastOneMealAvailable", false);
    }

    public void setUserJson(@Nullable String json) {
        mainPrefs.edit().putString("userJson", json).apply();
    }

    @Nullable
    public String getUserJson() {
        return mainPrefs.getString("userJson", null);
    }

    public void setBlockApp(boolean block) {
        appPrefs.edit().putBoolean("blockApp", block).apply();
    }

    public void setLastSeenServerMessageUrl(@NonNull String url) {
        appPrefs.edit().putString("lastSeenServerMessageUrl", url).apply();
    }

    public String getLastSeenServerMessageUrl() {
        // An empty string means no message URL has been stored as seen.
        return appPrefs.getString("lastSeenServerMessageUrl", "");
    }

    public void setShowPhonePrompt(@NonNull String item_id, boolean value) {
        storePrefs.edit().putBoolean(item_id + "showPhonePrompt", value).apply();
    }

    public void setShowNewsletterPrompt(@NonNull String item_id, boolean value) {
        storePrefs.edit().putBoolean(item_id + "showNewsletterPrompt", value).apply();
    }

    public void setShowPushPrompt(@NonNull String item_id, boolean value) {
        storePrefs.edit().putBoolean(item_id + "showPushPrompt", value).apply();
    }

    /**
     * Defaults to true: the prompt counts as wanted until it is set to false for that id.
     */
    public boolean getShowPushPrompt(@NonNull String item_id) {
        return storePrefs.getBoolean(item_id + "showPushPrompt", true);
    }

    public boolean getHasAskedForLocation() {
        return appPrefs.getBoolean("hasAskedForLocation", false);
    }

    public void setHasAskedForLocation(boolean value) {
        appPrefs.edit().putBoolean("hasAskedForLocation", value).apply();
    }
}
