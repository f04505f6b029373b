/*
 * Holds one user's details as mutable fields behind getters and setters: a signup type, optional
 * country code, name, access token, email and password strings, and a saved status int. Only
 * signupType is required to build it. It is Parcelable so it can be put in a Bundle. The Parcel
 * constructor and writeToParcel must handle the fields in the same order; otherwise values shift
 * into the wrong fields.
 */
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
     * Android rebuilds instances from a Parcel through this CREATOR, which delegates to the
     * protected Parcel constructor; newArray only allocates an empty array of the requested size.
     */
    public static final Creator<EntryUser> CREATOR = new Creator<EntryUser>() {
        public EntryUser createFromParcel(Parcel parcel) {
            return new EntryUser(parcel);
        }

        public EntryUser[] newArray(int size) {
            return new EntryUser[size];
        }
    };

    /**
     * Values for signupType; the constructor stores whatever int it is given without checking it
     * against these.
     */
    public static int TYPE_EMAIL = 1;

    public static int TYPE_FACEBOOK = 2;
    @Nullable
    private String countryCode;
    @Nullable
    private String name;
    /**
     * An int with no range enforced here; it stays 0 until setSavedStatus is called and is
     * parceled as its current value.
     */
    private int savedStatus;
    @Nullable
    private String accessToken;
    @Nullable
    private String email;
    @Nullable
    private String password;
    private int signupType;

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Only signupType is set here; every string starts as null and savedStatus as 0.
     */
    public EntryUser(int signupType) {
        this.signupType = signupType;
    }

    public int getSignupType() {
        return this.signupType;
    }

    public void setSignupType(int signupType) {
        this.signupType = signupType;
    }

    @Nullable
    public String getPassword() {
        return this.password;
    }

    public void setPassword(@Nullable String password) {
        this.password = password;
    }

    @Nullable
    public String getEmail() {
        return this.email;
    }

    public void setEmail(@Nullable String email) {
        this.email = email;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(@Nullable String accessToken) {
        this.accessToken = accessToken;
    }

    @Nullable
    public String getCountryCode() {
        return this.countryCode;
    }

    public void setCountryCode(@Nullable String countryCode) {
        this.countryCode = countryCode;
    }

    public int getSavedStatus() {
        return this.savedStatus;
    }

    public void setSavedStatus(int savedStatus) {
        this.savedStatus = savedStatus;
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; swapping two reads, for
     * example password and email, would put each value in the other's field.
     */
    protected EntryUser(Parcel parcel) {
        this.signupType = parcel.readInt();
        this.password = parcel.readString();
        this.email = parcel.readString();
        this.name = parcel.readString();
        this.accessToken = parcel.readString();
        this.countryCode = parcel.readString();
        this.savedStatus = parcel.readInt();
    }

    /**
     * Write order must match the Parcel constructor: signupType, password, email, name, access
     * token, country code, then savedStatus. A null string is written and read back as null.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.signupType);
        parcel.writeString(this.password);
        parcel.writeString(this.email);
        parcel.writeString(this.name);
        parcel.writeString(this.accessToken);
        parcel.writeString(this.countryCode);
        parcel.writeInt(this.savedStatus);
    }
}
