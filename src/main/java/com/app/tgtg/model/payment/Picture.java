/*
 * Holds a picture's current URL and id, filled from JSON by Jackson (unknown keys ignored) and
 * passed between Android components as a Parcelable. The parcel constructor and writeToParcel must
 * keep the same field order, currentUrl then pictureId.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Picture implements Parcelable {

    @JsonProperty("current_url")
    @Nullable
    public String currentUrl;

    @JsonProperty("picture_id")
    @Nullable
    public String pictureId;

    public Picture() {

    }

    /**
     * Reads fields in the order writeToParcel writes them; a null string that was written is read
     * back as null.
     */
    protected Picture(Parcel in) {
        currentUrl = in.readString();
        pictureId = in.readString();
    }

    public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currentUrl);
        dest.writeString(pictureId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
