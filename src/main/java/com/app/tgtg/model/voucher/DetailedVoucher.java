/*
 * Voucher with display and validity details, filled by Jackson from API JSON and passed between
 * Android components as a Parcelable. Jackson builds it through the no-argument constructor and
 * the annotated public fields. The Parcel constructor and writeToParcel must handle the same nine
 * fields in the same order, and Android rebuilds instances through CREATOR.
 */
package com.app.tgtg.model.voucher;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.app.tgtg.model.payment.Price;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailedVoucher implements Parcelable {
    @JsonProperty("img_url")
    @Nullable
    public String imgUrl;

    @JsonProperty("title")
    @Nullable
    public String title;

    @JsonProperty("quantity")
    public int quantity;

    @JsonProperty("price")
    public Price price;

    @JsonProperty("is_active")
    public boolean isActive;

    /**
     * With no name given, Jackson uses the field name, so the key read is validFrom rather than a
     * snake_case one.
     */
    @JsonProperty
    @Nullable
    public String validFrom;

    /**
     * Read from the camelCase key validUntil, like validFrom.
     */
    @JsonProperty("validUntil")
    @Nullable
    public String validUntil;

    @JsonProperty("description")
    @Nullable
    public String description;

    @JsonProperty("detailed_description")
    @Nullable
    public String detailedDescription;

    /**
     * Lets Jackson create the object before it sets the fields.
     */
    public DetailedVoucher() {
    }

    public DetailedVoucher(@Nullable final String imgUrl, @Nullable final String title, final int quantity, final Price price, final boolean isActive, @Nullable final String validFrom, @Nullable final String validUntil, @Nullable final String description, @Nullable final String detailedDescription) {
        this.imgUrl = imgUrl;
        this.title = title;
        this.quantity = quantity;
        this.price = price;
        this.isActive = isActive;
        this.validFrom = validFrom;
        this.validUntil = validUntil;
        this.description = description;
        this.detailedDescription = detailedDescription;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch would put values
     * into the wrong fields.
     */
    protected DetailedVoucher(final Parcel in) {
        imgUrl = in.readString();
        title = in.readString();
        quantity = in.readInt();
        // Price is read as a nested Parcelable, so its class loader is passed so that its CREATOR
        // can be found.
        price = in.readParcelable(Price.class.getClassLoader());
        // The boolean travels as an int: 1 for true, and any other value reads back as false.
        isActive = in.readInt() == 1;
        validFrom = in.readString();
        validUntil = in.readString();
        description = in.readString();
        detailedDescription = in.readString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(imgUrl);
        dest.writeString(title);
        dest.writeInt(quantity);
        dest.writeParcelable(price, flags);
        dest.writeInt(isActive ? 1 : 0);
        dest.writeString(validFrom);
        dest.writeString(validUntil);
        dest.writeString(description);
        dest.writeString(detailedDescription);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DetailedVoucher> CREATOR = new Creator<DetailedVoucher>() {
        @Override
        public DetailedVoucher createFromParcel(final Parcel in) {
            return new DetailedVoucher(in);
        }

        @Override
        public DetailedVoucher[] newArray(final int size) {
            return new DetailedVoucher[size];
        }
    };
}
