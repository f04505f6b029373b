/*
 * A package-private pair of country code and country name, read from JSON and parcelled as two
 * strings in the same order they are written.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
class PickupCountry implements Parcelable {
    @JsonProperty("country_code")
    @Nullable
    private String countryCode;
    /**
     * The JSON key name is read into countryName.
     */
    @JsonProperty("name")
    @Nullable
    public String countryName;

    public PickupCountry() {
    }

    /**
     * Reads the code before the name, the same order writeToParcel uses.
     */
    protected PickupCountry(Parcel in) {
        countryCode = in.readString();
        countryName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryCode);
        dest.writeString(countryName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static CREATOR that the framework calls to rebuild a PickupCountry from a Parcel.
     */
    public static final Creator<PickupCountry> CREATOR = new Creator<PickupCountry>() {
        @Override
        public PickupCountry createFromParcel(Parcel in) {
            return new PickupCountry(in);
        }

        @Override
        public PickupCountry[] newArray(int size) {
            return new PickupCountry[size];
        }
    };
}
