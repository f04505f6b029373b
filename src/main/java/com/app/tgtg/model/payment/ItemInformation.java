/*
 * Describes the item in a basket: cover picture, description, id, tags and two Price values.
 * Jackson reads it from JSON, and Parcelable lets it travel inside Basket. The Parcel constructor
 * reads the six fields in the order writeToParcel writes them, so both must change together.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemInformation implements Parcelable {
    @JsonProperty("cover_picture")
    @Nullable
    public Picture coverPicture;
    @JsonProperty("description")
    @Nullable
    public String description;
    @JsonProperty("item_id")
    @Nullable
    public String itemId;
    @JsonProperty("price")
    @Nullable
    public Price price;
    /**
     * A single string as received, not split into separate tags.
     */
    @JsonProperty("tags")
    @Nullable
    public String tags;
    /**
     * Read from the value key, separately from price; both are Price objects parcelled the same
     * way.
     */
    @JsonProperty("value")
    @Nullable
    public Price value;

    public ItemInformation() {
    }

    /**
     * Read order matches writeToParcel: picture, description, id, price, tags, value.
     */
    protected ItemInformation(Parcel in) {
        coverPicture = in.readParcelable(Picture.class.getClassLoader());
        description = in.readString();
        itemId = in.readString();
        // Both Price fields use Price's class loader; a null Price written by writeParcelable
        // reads back as null.
        price = in.readParcelable(Price.class.getClassLoader());
        tags = in.readString();
        value = in.readParcelable(Price.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(coverPicture, flags);
        dest.writeString(description);
        dest.writeString(itemId);
        dest.writeParcelable(price, flags);
        dest.writeString(tags);
        dest.writeParcelable(value, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework uses CREATOR to rebuild instances, including when Basket reads its
     * itemInformation.
     */
    public static final Creator<ItemInformation> CREATOR = new Creator<ItemInformation>() {
        @Override
        public ItemInformation createFromParcel(Parcel in) {
            return new ItemInformation(in);
        }

        @Override
        public ItemInformation[] newArray(int size) {
            return new ItemInformation[size];
        }
    };
}
