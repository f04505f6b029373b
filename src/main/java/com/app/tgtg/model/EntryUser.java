package com.app.tgtg.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * This class keeps certain info of a specific user alive while he uses the app.
 *
 */
public class EntryUser implements Parcelable {
    /**
     * Used by the platform to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<EntryUser> CREATOR = new Creator<EntryUser>() {
        public EntryUser createFromParcel(Parcel parcel) {
            return new EntryUser(parcel);
        }

        public EntryUser[] newArray(int i) {
            return new EntryUser[i];
        }
    };

    public static int TYPE_ONE = 1;

    public static int TYPE_TWO = 2;
    @Nullable
    private String countryCode;
    @Nullable
    private String emailAddress;
    private int flags;
    @Nullable
    private String phoneNumber;
    @Nullable
    private String sessionId;
    @Nullable
    private String token;
    private int userId;

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Only userId is set here; every string starts as null and flags as 0.
     */
    public EntryUser(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Nullable
    public String getToken() {
        return this.token;
    }

    public void setToken(@Nullable String str) {
        this.token = str;
    }

    @Nullable
    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(@Nullable String str) {
        this.sessionId = str;
    }

    @Nullable
    public String getEmailAddress() {
        return this.emailAddress;
    }

    public void setEmailAddress(@Nullable String str) {
        this.emailAddress = str;
    }

    @Nullable
    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(@Nullable String str) {
        this.phoneNumber = str;
    }

    @Nullable
    public String getCountryCode() {
        return this.countryCode;
    }

    public void setCountryCode(@Nullable String str) {
        this.countryCode = str;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int i) {
        this.flags = i;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Changing one order without the other shifts
     * every later field into the wrong member.
     */
    protected EntryUser(Parcel parcel) {
        this.userId = parcel.readInt();
        this.token = parcel.readString();
        this.sessionId = parcel.readString();
        this.emailAddress = parcel.readString();
        this.phoneNumber = parcel.readString();
        this.countryCode = parcel.readString();
        this.flags = parcel.readInt();
    }

    /**
     * Write order must match the Parcel constructor: userId, token, sessionId, email, phone,
     * country code, then flags. A null string is written and read back as null.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.userId);
        parcel.writeString(this.token);
        parcel.writeString(this.sessionId);
        parcel.writeString(this.emailAddress);
        parcel.writeString(this.phoneNumber);
        parcel.writeString(this.countryCode);
        parcel.writeInt(this.flags);
    }
}
