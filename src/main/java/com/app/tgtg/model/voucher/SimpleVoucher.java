/*
 * Short voucher summary read from API JSON and passed between Android components as a Parcelable;
 * the Parcel constructor and writeToParcel keep the same four-field order.
 */
package com.app.tgtg.model.voucher;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SimpleVoucher implements Parcelable {
    @JsonProperty("voucher_id")
    @Nullable
    public String id;

    @JsonProperty("title")
    @Nullable
    public String title;

    /**
     * Filled from the valid_for key.
     */
    @JsonProperty("valid_for")
    public int meals;

    @JsonProperty("is_active")
    public boolean isActive;

    public SimpleVoucher() {
    }

    /**
     * Reads in the same order that writeToParcel writes: id, title, meals, then isActive.
     */
    protected SimpleVoucher(Parcel in) {
        id = in.readString();
        title = in.readString();
        meals = in.readInt();
        // isActive is stored as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        isActive = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(meals);
        dest.writeByte((byte) (isActive ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SimpleVoucher> CREATOR = new Creator<SimpleVoucher>() {
        @Override
        public SimpleVoucher createFromParcel(Parcel in) {
            return new SimpleVoucher(in);
        }

        @Override
        public SimpleVoucher[] newArray(int size) {
            return new SimpleVoucher[size];
        }
    };
}
