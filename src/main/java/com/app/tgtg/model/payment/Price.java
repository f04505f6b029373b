/*
 * Models a money amount as an integer count of minor units, a decimal count and a currency code,
 * read from JSON and moved through Parcels. getAmount turns the stored integers into a
 * floating-point value.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Price implements Parcelable {

    @JsonProperty("code")
    @Nullable
    public String currency;

    @JsonProperty("decimals")
    @Nullable
    public int decimals;

    @JsonProperty("minor_units")
    @Nullable
    public int minorUnits;

    public Price() {

    }

    /**
     * Must read currency, decimals and minorUnits in exactly the order writeToParcel writes them.
     */
    protected Price(Parcel in) {
        currency = in.readString();
        decimals = in.readInt();
        minorUnits = in.readInt();
    }

    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel in) {
            return new Price(in);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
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

    // Converts the minor units into the full amount by shifting by the number of decimals.
    public double getAmount() {
        double amount = minorUnits;
        // Divides once per decimal: minorUnits 1250 with decimals 2 gives 1250 / 10 / 10 = 12.5,
        // while zero or negative decimals skip the loop and return minorUnits unchanged.
        for (int i = 1; i <= decimals; i+=1) {
            amount = amount / 10;
        }
        return amount;
    }
}
