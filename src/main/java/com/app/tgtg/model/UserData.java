/*
 * Holds the user's profile and tokens as read from JSON by Jackson, passed between Android
 * components as a Parcelable and copied with clone. The newsletter, push and basic-info flags are
 * kept as "1"/"0" strings and read back as booleans. Country values of "uk" in any case become
 * "GB" on read and on set. writeToParcel and the Parcel constructor must list fields in the same
 * order and with the same types, since a Parcel is read back by position. getAuthorization turns
 * the access token into an HTTP Authorization value.
 */
package com.app.tgtg.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserData implements Parcelable, Cloneable {
    /**
     * Sets most string fields to "" and the three flags to "0", so getters such as getUserId
     * return "" on a fresh object; accessToken, refreshToken, storeAdminUrl, dialCode, countryCode
     * and country stay null, and the numbers start at 0.
     */
    public UserData() {
        userId = "";
        role = "";
        tempPassword = "";
        thirdPartyId = "";
        displayname = "";
        email = "";
        mobile = "";
        userToken = "";
        msg = "";
        cardNumber = "";
        newsletter = "0";
        pushNotifications = "0";
        confirmBasicInfo = "0";
        subscriptionId = "";
        purchaseRatingStart = "";
        purchaseRatingEnd = "";
        purchaseRatingDelay = "";
        blogUrl = "";
        newUserUserCount = 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * without the other shifts every later value. this() runs first, so the three purchase rating
     * fields, which are not parcelled, come back as "". A string written as null reads back as
     * null.
     */
    protected UserData(Parcel in) {
        this();
        userId = in.readString();
        role = in.readString();
        tempPassword = in.readString();
        thirdPartyId = in.readString();
        displayname = in.readString();
        email = in.readString();
        mobile = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        storeAdminUrl = in.readString();
        userToken = in.readString();
        msg = in.readString();
        cardNumber = in.readString();
        statusCode = in.readInt();
        newsletter = in.readString();
        pushNotifications = in.readString();
        confirmBasicInfo = in.readString();
        subscriptionId = in.readString();
        dialCode = in.readString();
        countryCode = in.readString();
        country = in.readString();
        blogUrl = in.readString();
        newUserUserCount = in.readInt();
        accessToken = in.readString();
        refreshToken = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel, as the Parcelable contract requires.
     */
    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    @JsonProperty("user_id")
    @Nullable
    private String userId;

    @JsonProperty("role")
    @Nullable
    private String role;

    /**
     * UserDataManager.updateUserData copies this from the previous object when new data arrives
     * without one.
     */
    @JsonProperty("access_token")
    @Nullable
    private String accessToken;

    @JsonProperty("refresh_token")
    @Nullable
    private String refreshToken;

    @Nullable
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(@Nullable String accessToken) {
        this.accessToken = accessToken;
    }

    @Nullable
    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(@Nullable String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Returns null when there is no access token, otherwise prefixes it, so token "abc" gives
     * "Bearer abc"; an empty token still gives "Bearer ".
     */
    @Nullable
    public String getAuthorization() {
        if (accessToken == null)
            return null;
        return "Bearer " + accessToken;
    }

    @JsonProperty("temp_pass")
    @Nullable
    private String tempPassword;

    @JsonProperty("thirdparty_id")
    @Nullable
    private String thirdPartyId;

    @JsonProperty("display_name")
    @Nullable
    private String displayname;

    @JsonProperty("email")
    @Nullable
    private String email;

    @JsonProperty("mobile")
    @Nullable
    private String mobile;

    /**
     * Latitude and longitude stay 0 when the JSON lacks them.
     */
    @JsonProperty("latitude")
    private double latitude;

    @JsonProperty("longitude")
    private double longitude;

    @JsonProperty("store_admin_url")
    @Nullable
    private String storeAdminUrl;

    @Nullable
    public String getStoreAdminUrl() {
        return storeAdminUrl;
    }

    @JsonProperty("user_token")
    @Nullable
    private String userToken;

    @JsonProperty("msg")
    @Nullable
    private String msg;

    @JsonProperty("credit_card")
    @Nullable
    private String cardNumber;

    @JsonProperty("status_code")
    private int statusCode;

    /**
     * Kept as the string "1" or "0", like pushNotifications and confirmBasicInfo.
     */
    @JsonProperty("newsletter")
    @Nullable
    private String newsletter;

    @JsonProperty("push_notifications")
    @Nullable
    private String pushNotifications;

    @JsonProperty("confirm_basic_info")
    @Nullable
    private String confirmBasicInfo;

    @JsonProperty("subscriptionid")
    @Nullable
    private String subscriptionId;

    @JsonProperty("country_code_number")
    @Nullable
    private String dialCode;

    @JsonProperty("country_code")
    @Nullable
    private String countryCode;

    @JsonProperty("country")
    @Nullable
    private String country;

    @JsonProperty("purchase_rating_start")
    @Nullable
    private String purchaseRatingStart;

    @JsonProperty("purchase_rating_end")
    @Nullable
    private String purchaseRatingEnd;

    @JsonProperty("purchase_rating_delay")
    @Nullable
    private String purchaseRatingDelay;

    @JsonProperty("blog_url")
    @Nullable
    private String blogUrl;

    @JsonProperty("new_user_user_count")
    private int newUserUserCount;

    @Nullable
    public String getUserId() {
        return userId;
    }

    public void setTempPassword(@Nullable String tempPassword) {
        this.tempPassword = tempPassword;
    }

    @Nullable
    public String getThirdPartyId() {
        return thirdPartyId;
    }

    @Nullable
    public String getDisplayName() {
        return displayname;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    public void setEmail(@Nullable String email) {
        this.email = email;
    }

    @Nullable
    public String getMobile() {
        return mobile;
    }

    public void setMobile(@Nullable String mobile) {
        this.mobile = mobile;
    }

    /**
     * True only for the exact string "1"; null, "0" or any other value gives false.
     */
    public boolean isNewsletter() {
        if (newsletter == null) return false;
        return newsletter.equals("1");
    }

    /**
     * Writes "1" or "0", the only values isNewsletter tells apart.
     */
    public void setNewsletter(boolean newsletter) {
        this.newsletter = newsletter ? "1" : "0";
    }

    /**
     * Takes the raw string, unlike setNewsletter, so isPushNotifications is true only if the
     * caller passes exactly "1".
     */
    public void setPushNotifications(@Nullable String pushNotifications) {
        this.pushNotifications = pushNotifications;
    }

    public boolean isPushNotifications() {
        if (pushNotifications == null) return false;
        return pushNotifications.equals("1");
    }

    public void setConfirmBasicInfo(boolean confirm) {
        confirmBasicInfo = confirm ? "1" : "0";
    }

    /**
     * Puts the literal first, so a null field gives false instead of throwing.
     */
    public boolean isConfirmBasicInfo() {
        return "1".equals(confirmBasicInfo);
    }

    @Nullable
    public String getUserToken() {
        return userToken;
    }

    @Nullable
    public String getMsg() {
        return msg;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setDialCode(@Nullable String dialCode) {
        this.dialCode = dialCode;
    }

    /**
     * Falls back to the phonePrefix of Country.fromIso(country), taken from the raw country field,
     * when no dial code is stored or it is empty.
     */
    public String getDialCode() {
        if (dialCode == null || dialCode.equals("")) {
            return Integer.toString(Country.fromIso(country).phonePrefix);
        }
        return dialCode;
    }

    /**
     * Returns "dk" when no country code is stored or it is empty.
     */
    public String getCountryCode() {
        if (countryCode == null || countryCode.equals(""))
            return "dk";
        return countryCode;
    }

    /**
     * Maps "uk" in any case to "GB" and returns other values as stored, null included.
     */
    @Nullable
    public String getCountry() {
        if (country == null)
            return null;
        if (country.equalsIgnoreCase("uk"))
            return "GB";
        return country;
    }

    /**
     * Ignores null and keeps the current value; "uk" in any case is stored as "GB".
     */
    public void setCountry(@Nullable String country) {
        if (country == null)
            return;
        if (country.equalsIgnoreCase("uk"))
            this.country = "GB";
        else
            this.country = country;
    }

    @Nullable
    public String getPurchaseRatingStart() {
        return purchaseRatingStart;
    }

    @Nullable
    public String getPurchaseRatingEnd() {
        return purchaseRatingEnd;
    }

    @Nullable
    public String getPurchaseRatingDelay() {
        return purchaseRatingDelay;
    }

    /**
     * Replaces a null field with "" in place, so later reads and writeToParcel also see "".
     */
    public String getBlogUrl() {
        if (blogUrl == null)
            blogUrl = "";
        return blogUrl;
    }

    public int getNewUserUserCount() {
        return newUserUserCount;
    }

    /**
     * 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True only when role is exactly "2"; null or any other value gives false.
     */
    public boolean isStoreAccount() {
        if (role == null)
            return false;
        return role.equals("2");
    }

    /**
     * Doubles and ints are written with the matching typed calls, which the Parcel constructor
     * must mirror in type as well as order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(userId);
        dest.writeString(role);
        dest.writeString(tempPassword);
        dest.writeString(thirdPartyId);
        dest.writeString(displayname);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(storeAdminUrl);
        dest.writeString(userToken);
        dest.writeString(msg);
        dest.writeString(cardNumber);
        dest.writeInt(statusCode);
        dest.writeString(newsletter);
        dest.writeString(pushNotifications);
        dest.writeString(confirmBasicInfo);
        dest.writeString(subscriptionId);
        dest.writeString(dialCode);
        dest.writeString(countryCode);
        dest.writeString(country);
        dest.writeString(blogUrl);
        dest.writeInt(newUserUserCount);
        dest.writeString(accessToken);
        dest.writeString(refreshToken);
    }

    /**
     * Object.clone copies each field; all fields are strings or primitives, so setters on the copy
     * leave the original unchanged.
     */
    @Override
    public Object clone() throws CloneNotSupportedException { return super.clone(); }

    /**
     * Lists most fields with strings quoted; the tokens, storeAdminUrl, blogUrl and
     * newUserUserCount are not included.
     */
    @Override
    public String toString() {
        return "UserData{" +
                "userId='" + userId + '\'' +
                ", role='" + role + '\'' +
                ", tempPassword='" + tempPassword + '\'' +
                ", thirdPartyId='" + thirdPartyId + '\'' +
                ", displayname='" + displayname + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", userToken='" + userToken + '\'' +
                ", msg='" + msg + '\'' +
                ", cardNumber='" + cardNumber + '\'' +
                ", statusCode=" + statusCode +
                ", newsletter=" + newsletter +
                ", pushNotifications=" + pushNotifications +
                ", confirmBasicInfo=" + confirmBasicInfo +
                ", subscriptionId='" + subscriptionId + '\'' +
                ", dialCode='" + dialCode + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", country='" + country + '\'' +
                ", purchaseRatingStart='" + purchaseRatingStart + '\'' +
                ", purchaseRatingEnd='" + purchaseRatingEnd + '\'' +
                ", purchaseRatingDelay='" + purchaseRatingDelay + '\'' +
                '}';
    }
}
