/*
 * Describes a pickup location: an Address, a free-text information string and a coordinate pair.
 * Jackson reads it from JSON and Basket parcels it. The Parcel constructor reads the three fields
 * in writeToParcel's order; nested objects use their own Parcelable code.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PickupLocation implements Parcelable {
    @JsonProperty("address")
    @Nullable
    public Address address;
    @JsonProperty("information")
    @Nullable
    public String information;
    /**
     * The JSON key location is read into latLngInfo; LatLngInfo is package-private, so this
     * field's type is visible only inside this package.
     */
    @JsonProperty("location")
    @Nullable
    public LatLngInfo latLngInfo;

    public PickupLocation() {
    }

    /**
     * Order is address, information, then coordinates, as written by writeToParcel.
     */
    protected PickupLocation(Parcel in) {
        // A null address or location written by writeParcelable reads back as null.
        address = in.readParcelable(Address.class.getClassLoader());
        information = in.readString();
        latLngInfo = in.readParcelable(LatLngInfo.class.getClassLoader());
    }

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

    /**
     * Static CREATOR that Basket relies on, through this class's loader, to rebuild its
     * pickupLocation.
     */
    public static final Creator<PickupLocation> CREATOR = new Creator<PickupLocation>() {
        @Override
        public PickupLocation createFromParcel(Parcel in) {
            return new PickupLocation(in);
        }

        @Override
        public PickupLocation[] newArray(int size) {
            return new PickupLocation[size];
        }
    };
}
