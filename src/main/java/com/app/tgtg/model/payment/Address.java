/*
 * Parcelable and Jackson-readable with no fields: Jackson skips every JSON property through
 * ignoreUnknown, and the parcel form writes and reads nothing.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The "address" of a PickupLocation or StoreLocation. Nothing reads its content, so it keeps none.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Address implements Parcelable {

    public Address() {
    }

    /**
     * Reads nothing, which matches writeToParcel writing nothing; adding a field means changing
     * both in the same order.
     */
    protected Address(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild Address objects and arrays when unparcelling.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
