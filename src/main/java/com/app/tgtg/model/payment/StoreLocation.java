/*
 * Groups a store's Address, free-text information and LatLngInfo coordinates, filled from JSON by
 * Jackson with unknown keys ignored. As a Parcelable it nests the Address and LatLngInfo objects
 * inside its own parcel data, so those types must be Parcelable too.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreLocation implements Parcelable {
    @JsonProperty("address")
    @Nullable
    public Address address;

    @JsonProperty("information")
    @Nullable
    public String information;

    @JsonProperty("location")
    @Nullable
    public LatLngInfo latLngInfo;

    public StoreLocation() {

    }

    /**
     * Reads address, information and latLngInfo in the order writeToParcel writes them; each
     * nested read uses that type's class loader and returns null if null was written.
     */
    protected StoreLocation(Parcel in) {
        address = in.readParcelable(Address.class.getClassLoader());
        information = in.readString();
        latLngInfo = in.readParcelable(LatLngInfo.class.getClassLoader());
    }

    public static final Creator<StoreLocation> CREATOR = new Creator<StoreLocation>() {
        @Override
        public StoreLocation createFromParcel(Parcel in) {
            return new StoreLocation(in);
        }

        @Override
        public StoreLocation[] newArray(int size) {
            return new StoreLocation[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(address, flags);
        dest.writeString(information);
        dest.writeParcelable(latLngInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
