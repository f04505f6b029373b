/*
 * Describes a store as sent in JSON: name, id, time zone, tax identifier, favorite count, a logo
 * Picture and a StoreLocation. Jackson fills it, skipping unknown keys, and it travels as a
 * Parcelable whose nested Picture and StoreLocation are written and read through their own parcel
 * methods, so the whole tree is flattened into one Parcel.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreInformation implements Parcelable {

    @JsonProperty("favorite_count")
    public int favoriteCount;

    @JsonProperty("logo_picture")
    @Nullable
    public Picture logoPicture;

    @JsonProperty("store_id")
    @Nullable
    public String storeId;

    @JsonProperty("store_name")
    @Nullable
    public String storeName;

    @JsonProperty("store_time_zone")
    @Nullable
    public String storeTimeZone;

    @JsonProperty("store_location")
    @Nullable
    public StoreLocation storeLocation;

    @JsonProperty("tax_identifier")
    @Nullable
    public String taxIdentifier;

    public StoreInformation() {

    }

    /**
     * Read order must match writeToParcel field for field: favoriteCount, logoPicture, storeId,
     * storeName, storeTimeZone, storeLocation, taxIdentifier. A new field goes at the same position
     * in both.
     */
    protected StoreInformation(Parcel in) {
        favoriteCount = in.readInt();
        // Passing Picture's class loader lets readParcelable resolve the class name stored by
        // writeParcelable; a null logo that was written is read back as null.
        logoPicture = in.readParcelable(Picture.class.getClassLoader());
        storeId = in.readString();
        storeName = in.readString();
        storeTimeZone = in.readString();
        storeLocation = in.readParcelable(StoreLocation.class.getClassLoader());
        taxIdentifier = in.readString();
    }

    public static final Creator<StoreInformation> CREATOR = new Creator<StoreInformation>() {
        @Override
        public StoreInformation createFromParcel(Parcel in) {
            return new StoreInformation(in);
        }

        @Override
        public StoreInformation[] newArray(int size) {
            return new StoreInformation[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(favoriteCount);
        // writeParcelable records the nested object's class name before calling its own
        // writeToParcel with the same flags, which the matching readParcelable in the constructor
        // relies on.
        dest.writeParcelable(logoPicture, flags);
        dest.writeString(storeId);
        dest.writeString(storeName);
        dest.writeString(storeTimeZone);
        dest.writeParcelable(storeLocation, flags);
        dest.writeString(taxIdentifier);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
