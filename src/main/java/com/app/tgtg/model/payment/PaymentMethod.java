/*
 * Pairs a payment type with an optional payment provider, read from JSON and parcelled inside
 * PaymentOption. Unlike its sibling classes it has no @JsonIgnoreProperties annotation, so the
 * mapper's own settings decide what happens to unknown keys.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.app.tgtg.activities.user.paymentdetail.PaymentType;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PaymentMethod implements Parcelable {
    @JsonProperty("payment_type")
    @Nullable
    public PaymentType paymentType;
    @JsonProperty("payment_provider")
    @Nullable
    public PaymentProvider paymentProvider = null;

    public PaymentMethod() {
        super();
    }

    protected PaymentMethod(Parcel in) {
        // paymentType was stored with writeSerializable, so it is read back with readSerializable
        // and cast; the cast fails if the stored object is not a PaymentType.
        paymentType = (PaymentType)in.readSerializable();
        // A null provider written by writeParcelable reads back as null.
        paymentProvider = in.readParcelable(PaymentProvider.class.getClassLoader());
    }

    @Nullable
    public PaymentProvider getPaymentProvider() {
        return paymentProvider;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order, type then provider, must match the Parcel constructor.
        dest.writeSerializable(paymentType);
        dest.writeParcelable(paymentProvider, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework uses CREATOR to rebuild PaymentMethod, including when PaymentOption reads its
     * paymentMethod field.
     */
    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel in) {
            return new PaymentMethod(in);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };
}
