/*
 * A package-private latitude and longitude pair, read from JSON and parcelled as two doubles, used
 * by PickupLocation in the same package.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
class LatLngInfo implements Parcelable {
    /**
     * Primitive doubles, so an absent key leaves 0.0 and no null check is needed.
     */
    @JsonProperty("latitude")
    public double latitude;
    @JsonProperty("longitude")
    public double longitude;

    public LatLngInfo() {
    }

    /**
     * Must read latitude before longitude, the order writeToParcel uses; reversing it would
     * silently swap the coordinates.
     */
    protected LatLngInfo(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR rebuilds LatLngInfo when PickupLocation reads its location field from a Parcel.
     */
    public static final Creator<LatLngInfo> CREATOR = new Creator<LatLngInfo>() {
        @Override
        public LatLngInfo createFromParcel(Parcel in) {
            return new LatLngInfo(in);
        }

        @Override
        public LatLngInfo[] newArray(int size) {
            return new LatLngInfo[size];
        }
    };
}
