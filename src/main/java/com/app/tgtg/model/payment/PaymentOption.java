/*
 * Describes a payment option: merchant and provider keys, a payment method, recurring payment
 * details and voucher details from JSON, plus a display name and icon resource id. It is
 * Parcelable, so all seven fields are written and read in one fixed order. Basket carries a list
 * of these through createTypedArrayList with this CREATOR.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.app.tgtg.model.voucher.SimpleVoucher;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentOption implements Parcelable {
    @JsonProperty("merchant_id")
    @Nullable
    public String merchantId = null;
    @JsonProperty("payment_method")
    @Nullable
    public PaymentMethod paymentMethod = null;
    @JsonProperty("provider_key")
    @Nullable
    public String providerKey = null;
    @JsonProperty("recurring_information")
    @Nullable
    private RecurringPaymentInformation recurringInformation;
    @JsonProperty("voucher_information")
    @Nullable
    public SimpleVoucher voucherInformation;
    @Nullable
    private String name;
    /**
     * Holds a drawable resource id; it stays 0 unless something sets it.
     */
    @DrawableRes
    private int iconResId;

    public PaymentOption() {
        super();
    }

    /**
     * Reads the seven fields in writeToParcel's order; name and iconResId come last in both
     * methods.
     */
    protected PaymentOption(Parcel in) {
        merchantId = in.readString();
        paymentMethod = in.readParcelable(PaymentMethod.class.getClassLoader());
        providerKey = in.readString();
        // Nested Parcelables are read with their own class loaders; a null one written earlier
        // reads back as null.
        recurringInformation = in.readParcelable(RecurringPaymentInformation.class.getClassLoader());
        voucherInformation = in.readParcelable(SimpleVoucher.class.getClassLoader());
        name = in.readString();
        iconResId = in.readInt();
    }

    @Nullable
    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    @Nullable
    public RecurringPaymentInformation getRecurringInformation() {
        return recurringInformation;
    }

    /**
     * Lets a caller attach or clear recurring payment details after deserialization; null is
     * allowed.
     */
    public void setRecurringInformation(@Nullable RecurringPaymentInformation recurringInformation) {
        this.recurringInformation = recurringInformation;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchantId);
        dest.writeParcelable(paymentMethod, flags);
        dest.writeString(providerKey);
        dest.writeParcelable(recurringInformation, flags);
        dest.writeParcelable(voucherInformation, flags);
        dest.writeString(name);
        dest.writeInt(iconResId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Basket's createTypedArrayList to rebuild each option in the list.
     */
    public static final Creator<PaymentOption> CREATOR = new Creator<PaymentOption>() {
        @Override
        public PaymentOption createFromParcel(Parcel in) {
            return new PaymentOption(in);
        }

        @Override
        public PaymentOption[] newArray(int size) {
            return new PaymentOption[size];
        }
    };
}
