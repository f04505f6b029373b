/*
 * Describes a basket as sent by the server, read by Jackson from snake_case keys with unknown keys
 * ignored, and passed between Android components as a Parcelable. A Parcel is read back by
 * position, so writeToParcel and the Parcel constructor must handle the same ten fields in the
 * same order. Nested objects are written through their own Parcelable code and rebuilt through
 * their CREATOR or class loader. Adding a field means adding it at the same place in both methods.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Basket implements Parcelable {
    @JsonProperty("basket_id")
    @Nullable
    public String basketId;
    @JsonProperty("item_information")
    @Nullable
    public ItemInformation itemInformation;
    /**
     * A primitive int, so if the key is absent it stays at 0 and never needs a null check.
     */
    @JsonProperty("items_available")
    public int itemsAvailable;
    @JsonProperty("payment_options")
    @Nullable
    public List<PaymentOption> paymentOptions;
    @JsonProperty("pickup_interval")
    @Nullable
    public PickupInterval pickupInterval;
    @JsonProperty("pickup_location")
    @Nullable
    public PickupLocation pickupLocation;
    @JsonProperty("purchase_end")
    @Nullable
    public String purchaseEnd;
    @JsonProperty("sold_out_at")
    @Nullable
    public String soldOutAt;
    @JsonProperty("store_information")
    @Nullable
    public StoreInformation storeInformation;
    /**
     * Kept as a raw string rather than the CreateBasketState enum below, so Jackson does not have
     * to match the server's text to an enum constant.
     */
    @JsonProperty("create_basket_state")
    @Nullable
    public String createBasketState;

    public enum CreateBasketState {
        SUCCESS,
        NO_PAYMENT_METHODS_AVAILABLE,
        SALE_CLOSED,
        SOLD_OUT
    }

    public Basket() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping two reads would
     * misassign values or fail to unmarshal.
     */
    protected Basket(Parcel in) {
        basketId = in.readString();
        // Each nested Parcelable is read with its own class's loader so the framework can find
        // that class's CREATOR.
        itemInformation = in.readParcelable(ItemInformation.class.getClassLoader());
        itemsAvailable = in.readInt();
        // Pairs with writeTypedList below; a null list written there reads back as null here, not
        // as an empty list.
        paymentOptions = in.createTypedArrayList(PaymentOption.CREATOR);
        pickupInterval = in.readParcelable(PickupInterval.class.getClassLoader());
        pickupLocation = in.readParcelable(PickupLocation.class.getClassLoader());
        purchaseEnd = in.readString();
        soldOutAt = in.readString();
        storeInformation = in.readParcelable(StoreInformation.class.getClassLoader());
        createBasketState = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(basketId);
        dest.writeParcelable(itemInformation, flags);
        dest.writeInt(itemsAvailable);
        dest.writeTypedList(paymentOptions);
        dest.writeParcelable(pickupInterval, flags);
        dest.writeParcelable(pickupLocation, flags);
        dest.writeString(purchaseEnd);
        dest.writeString(soldOutAt);
        dest.writeParcelable(storeInformation, flags);
        dest.writeString(createBasketState);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static field the Android framework looks up to rebuild a Basket from a Parcel; it delegates
     * to the protected Parcel constructor.
     */
    public static final Creator<Basket> CREATOR = new Creator<Basket>() {
        @Override
        public Basket createFromParcel(Parcel in) {
            return new Basket(in);
        }

        @Override
        public Basket[] newArray(int size) {
            return new Basket[size];
        }
    };
}
