/*
 * Carries a currency code with an amount stored as integer minor units and a decimal count, read
 * from JSON with unknown keys ignored and passed through Parcels. It uses the same JSON keys and
 * parcel layout as Price but offers no conversion to a decimal amount.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Value implements Parcelable {

    @JsonProperty("code")
    @Nullable
    public String currency;

    @JsonProperty("decimals")
    public int decimals;

    @JsonProperty("minor_units")
    public int minorUnits;

    public Value() {

    }

    /**
     * Reads currency, decimals and minorUnits in the same order writeToParcel writes them.
     */
    protected Value(Parcel in) {
        currency = in.readString();
        decimals = in.readInt();
        minorUnits = in.readInt();
    }

    public static final Creator<Value> CREATOR = new Creator<Value>() {
        @Override
        public Value createFromParcel(Parcel in) {
            return new Value(in);
        }

        @Override
        public Value[] newArray(int size) {
            return new Value[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currency);
        dest.writeInt(decimals);
        dest.writeInt(minorUnits);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
