/*
 * Payment details nested in a purchase response: the payment status, its message and today's
 * stock, all nullable strings filled by Jackson. It is Parcelable so PurchaseResponse can write it
 * into its own parcel.
 */
package com.app.tgtg.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Info about the payment
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PurchaseResponseData implements Parcelable {
    public static final Creator<PurchaseResponseData> CREATOR = new Creator<PurchaseResponseData>() {
        public PurchaseResponseData createFromParcel(Parcel parcel) {
            return new PurchaseResponseData(parcel);
        }

        public PurchaseResponseData[] newArray(int size) {
            return new PurchaseResponseData[size];
        }
    };
    @JsonProperty("payment_status")
    @Nullable
    public String paymentStatus;
    @JsonProperty("payment_status_msg")
    @Nullable
    public String paymentStatusMessage;
    /**
     * Stock arrives as a string, not a number, and nothing here parses it.
     */
    @JsonProperty("todays_stock")
    @Nullable
    public String todaysStock;

    /**
     * Jackson needs this no-argument constructor, because the Parcel one is the only other
     * constructor.
     */
    public PurchaseResponseData() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Reads in writeToParcel's order: stock, status, status message. Changing one side without the
     * other swaps values between fields.
     */
    protected PurchaseResponseData(Parcel parcel) {
        this.todaysStock = parcel.readString();
        this.paymentStatus = parcel.readString();
        this.paymentStatusMessage = parcel.readString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.todaysStock);
        parcel.writeString(this.paymentStatus);
        parcel.writeString(this.paymentStatusMessage);
    }
}
