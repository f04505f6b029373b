/*
 * Pairs a provider id string with an int version. Jackson reads it from JSON through annotated
 * private fields, setters can change both fields, and it is Parcelable so PaymentMethod can parcel
 * it. The Parcel constructor and writeToParcel use the same order: id, then version.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentProvider implements Parcelable {
    @JsonProperty("provider_id")
    @Nullable
    private String providerId;
    /**
     * Primitive, so an absent key leaves it at 0.
     */
    @JsonProperty("provider_version")
    private int providerVersion;

    /**
     * Reads the id before the version, matching writeToParcel; reordering would corrupt both
     * values.
     */
    protected PaymentProvider(Parcel in) {
        providerId = in.readString();
        providerVersion = in.readInt();
    }

    /**
     * Empty constructor that Jackson uses to create the object before filling its fields.
     */
    public PaymentProvider() {}

    @Nullable
    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(@Nullable String providerId) {
        this.providerId = providerId;
    }

    /**
     * Only changes this object; an instance that was already parcelled keeps its old value.
     */
    public void setProviderVersion(int providerVersion) {
        this.providerVersion = providerVersion;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(providerId);
        dest.writeInt(providerVersion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentProvider> CREATOR = new Creator<PaymentProvider>() {
        @Override
        public PaymentProvider createFromParcel(Parcel in) {
            return new PaymentProvider(in);
        }

        @Override
        public PaymentProvider[] newArray(int size) {
            return new PaymentProvider[size];
        }
    };
}
