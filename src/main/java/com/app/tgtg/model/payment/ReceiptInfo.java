/*
 * Describes one purchase receipt: ids for the receipt, item, store and user, item and total prices
 * as nested Price objects, an item count, a refund flag, and a state and timestamps kept as
 * strings. Jackson fills it from JSON, ignoring unknown keys, and it crosses Android components as
 * a Parcelable whose read and write orders must line up.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReceiptInfo implements Parcelable {

    @JsonProperty("reference_id")
    @Nullable
    public String referenceId;

    @JsonProperty("co2_info_id")
    public int co2Info;

    @JsonProperty("item_id")
    public int itemId;

    @JsonProperty("item_price")
    @Nullable
    public Price itemPrice;

    @JsonProperty("items_count")
    public int itemCount;

    @JsonProperty("receipt_id")
    @Nullable
    public String receiptId;

    @JsonProperty("redeemed_at")
    @Nullable
    public String redeemedAt;

    @JsonProperty("refunded")
    public boolean refunded;

    @JsonProperty("state")
    @Nullable
    public String state;

    /**
     * The JSON key is store_id while the field is businessId, so renaming the field leaves the
     * JSON format unchanged.
     */
    @JsonProperty("store_id")
    public int businessId;

    @JsonProperty("time_of_purchase")
    @Nullable
    public String timeOfPurchase;

    @JsonProperty("total_price")
    @Nullable
    public Price totalPrice;

    @JsonProperty("user_id")
    public int userId;

    public ReceiptInfo() {

    }

    /**
     * Reads the thirteen fields in the same order writeToParcel writes them; inserting a field in
     * one method but not the other shifts every later read.
     */
    protected ReceiptInfo(Parcel in) {
        referenceId = in.readString();
        co2Info = in.readInt();
        itemId = in.readInt();
        // The Price class loader lets the parcel resolve the nested class name; a null itemPrice
        // that was written comes back as null.
        itemPrice = in.readParcelable(Price.class.getClassLoader());
        itemCount = in.readInt();
        receiptId = in.readString();
        redeemedAt = in.readString();
        refunded = in.readByte() != 0;
        state = in.readString();
        businessId = in.readInt();
        timeOfPurchase = in.readString();
        totalPrice = in.readParcelable(Price.class.getClassLoader());
        userId = in.readInt();
    }

    public static final Creator<ReceiptInfo> CREATOR = new Creator<ReceiptInfo>() {
        @Override
        public ReceiptInfo createFromParcel(Parcel in) {
            return new ReceiptInfo(in);
        }

        @Override
        public ReceiptInfo[] newArray(int size) {
            return new ReceiptInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(referenceId);
        dest.writeInt(co2Info);
        dest.writeInt(itemId);
        dest.writeParcelable(itemPrice, flags);
        dest.writeInt(itemCount);
        dest.writeString(receiptId);
        dest.writeString(redeemedAt);
        // The flag is written as one byte, 1 for true and 0 for false, and the constructor reads
        // any nonzero byte as true.
        dest.writeByte((byte) (refunded ? 1 : 0));
        dest.writeString(state);
        dest.writeInt(businessId);
        dest.writeString(timeOfPurchase);
        dest.writeParcelable(totalPrice, flags);
        dest.writeInt(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
