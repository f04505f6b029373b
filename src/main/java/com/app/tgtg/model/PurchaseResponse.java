/*
 * Purchase call response mapped by Jackson. It adds nested PurchaseResponseData and a provider
 * error code to PostResult's msg and statusCode. It is Parcelable, and it writes the inherited
 * fields too, so all four survive a round trip.
 */
package com.app.tgtg.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Purchase response class
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PurchaseResponse extends PostResult implements Parcelable {
    public static final Creator<PurchaseResponse> CREATOR = new Creator<PurchaseResponse>() {
        public PurchaseResponse createFromParcel(Parcel parcel) {
            return new PurchaseResponse(parcel);
        }

        public PurchaseResponse[] newArray(int size) {
            return new PurchaseResponse[size];
        }
    };
    @JsonProperty("info")
    @Nullable
    public PurchaseResponseData info;
    @JsonProperty("provider_error_code")
    @Nullable
    public String providerErrorCode;

    /**
     * Jackson needs this no-argument constructor, because the Parcel one is the only other
     * constructor.
     */
    public PurchaseResponse() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Reads in writeToParcel's order: error code, info, status code, msg. PurchaseResponseData's
     * class loader is used so its CREATOR is found, and a null info comes back as null.
     */
    protected PurchaseResponse(Parcel parcel) {
        this.providerErrorCode = parcel.readString();
        this.info = parcel.readParcelable(PurchaseResponseData.class.getClassLoader());
        this.statusCode = parcel.readInt();
        this.msg = parcel.readString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.providerErrorCode);
        parcel.writeParcelable(this.info, flags);
        parcel.writeInt(this.statusCode);
        parcel.writeString(this.msg);
    }
}
