/*
 * Holds a saved payment method's display text and recurring id, set by Jackson through the private
 * fields or by the constructors and setters, and moved through Parcels. getMaskedDisplayValue
 * derives the text shown to the user from both fields, so its output depends on whether
 * recurringId is set.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecurringPaymentInformation implements Parcelable {
    @JsonProperty("display_value")
    @Nullable
    private String displayValue;

    @JsonProperty("recurring_id")
    @Nullable
    private String recurringId;

    public RecurringPaymentInformation(@Nullable String displayValue,
                                       @Nullable String recurringId) {
        this.displayValue = displayValue;
        this.recurringId = recurringId;
    }

    public RecurringPaymentInformation() {

    }

    protected RecurringPaymentInformation(Parcel in) {
        displayValue = in.readString();
        recurringId = in.readString();
    }

    public static final Creator<RecurringPaymentInformation> CREATOR = new Creator<RecurringPaymentInformation>() {
        @Override
        public RecurringPaymentInformation createFromParcel(Parcel in) {
            return new RecurringPaymentInformation(in);
        }

        @Override
        public RecurringPaymentInformation[] newArray(int size) {
            return new RecurringPaymentInformation[size];
        }
    };

    // Masks a stored payment method so only its last four characters are shown.
    @Nullable
    public String getMaskedDisplayValue() {
        // Starts from the raw value, so when either field is null the method returns displayValue
        // as it is, which may itself be null.
        String maskedDisplayValue = displayValue;
        if(recurringId!=null && displayValue != null) {
            // The prefix is four middle-dot characters followed by a space, and every masked
            // result begins with it.
            final String maskPrefix = "\u00b7\u00b7\u00b7\u00b7 ";
            maskedDisplayValue = maskPrefix;
            // Example: "4242424242" has length 10, so substring(6) gives "4242" and the result is
            // the prefix followed by "4242"; a value shorter than four characters matches neither
            // branch and yields the prefix alone.
            if(displayValue.length()==4) {
                maskedDisplayValue += displayValue;
            } else if(displayValue.length()>4) {
                maskedDisplayValue += displayValue.substring(displayValue.length() - 4);
            }
        }
        return maskedDisplayValue;
    }

    public void setDisplayValue(@Nullable String displayValue) {
        this.displayValue= displayValue;
    }

    public String getRecurringId() {
        return recurringId;
    }

    public void setRecurringId(@Nullable String recurringId) {
        this.recurringId = recurringId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayValue);
        dest.writeString(recurringId);
    }
}
