/*
 * Holds a pickup window as two strings, pickupFrom and pickupLatest, kept as received and not
 * parsed into times. Jackson fills it from JSON, and Parcelable lets Basket carry it. Either value
 * can be null, and a null string survives the parcel round trip.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PickupInterval implements Parcelable {
    @JsonProperty("pickup_from")
    @Nullable
    public String pickupFrom;
    @JsonProperty("pickup_latest")
    @Nullable
    public String pickupLatest;

    public PickupInterval() {
    }

    /**
     * Reads pickupFrom before pickupLatest, matching writeToParcel; swapping them would silently
     * reverse the window.
     */
    protected PickupInterval(Parcel in) {
        pickupFrom = in.readString();
        pickupLatest = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pickupFrom);
        dest.writeString(pickupLatest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Basket rebuilds its pickupInterval through this CREATOR via PickupInterval's class loader.
     */
    public static final Creator<PickupInterval> CREATOR = new Creator<PickupInterval>() {
        @Override
        public PickupInterval createFromParcel(Parcel in) {
            return new PickupInterval(in);
        }

        @Override
        public PickupInterval[] newArray(int size) {
            return new PickupInterval[size];
        }
    };
}
