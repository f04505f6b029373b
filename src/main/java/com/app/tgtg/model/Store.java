/*
 * Models one store listing from the server. Jackson fills it from snake_case keys, it travels
 * between Android components as a Parcelable, and it can be placed in a map cluster through
 * ClusterItem. Pickup window times arrive as UTC strings, and getPickupStart and getPickupEnd
 * format them to local time on first request and keep the results in private caches. writeToParcel
 * and the Parcel constructor share one field order, and writing forces both pickup times to be
 * formatted, so the copy arrives with its caches filled.
 */
package com.app.tgtg.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.util.Util;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Arrays;

/**
 * Unknown JSON keys are ignored, so extra server fields do not fail the parse.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class Store implements Parcelable, ClusterItem {

	// fields

	@JsonProperty("id")
	public int id;
	@JsonProperty("is_open")
	@Nullable
	public String isOpen;
	@JsonProperty("country_id")
	@Nullable
	public String countryId;
	@JsonProperty("country_name")
	@Nullable
	public String countryName;
	@JsonProperty("currency")
	@Nullable
	public String currency;
	/**
	 * Still written to and read from the parcel in its own slot, so removing it means changing
	 * both sides together.
	 */
	@JsonProperty("created_by")
	@Deprecated
	public int createdBy;
	@JsonProperty("business_name")
	@Nullable
	public String businessName;
	@JsonProperty("business_description")
	@Nullable
	public String businessDescription;
	@JsonProperty("business_email")
	@Nullable
	public String businessEmail;
	@JsonProperty("business_address")
	@Nullable
	public String businessAddress;
	@JsonProperty("business_website")
	@Nullable
	public String businessWebsite;
	@JsonProperty("sell_in_pickup_period")
	@Nullable
	public String sellInPickupPeriod;
	@JsonProperty("stopsales_offset")
	@Nullable
	public String stopsalesOffset;
	@JsonProperty("todays_stock")
	public int todaysStock;
	/**
	 * Prices, coordinates and distance are primitive doubles, so a missing key leaves 0.0 rather
	 * than null.
	 */
	@JsonProperty("old_price")
	public double oldPrice;
	@JsonProperty("new_price")
	public double newPrice;
	@JsonProperty("latitude")
	public double latitude;
	@JsonProperty("longitude")
	public double longitude;
	@JsonProperty("cover_image")
	@Nullable
	public String coverImage;
	@JsonProperty("img_path")
	@Nullable
	public String imagePath;
	@JsonProperty("thumb_path")
	@Nullable
	public String thumbPath;
	@JsonProperty("shop_status")
	@Nullable
	public String shopStatus;
	/**
	 * Local pickup start text, set by getPickupStart or restored from a parcel. It has no JSON
	 * key.
	 */
	@Nullable private String pickupStartCache;
	/**
	 * Local pickup end text, set by getPickupEnd or restored from a parcel.
	 */
	@Nullable private String pickupEndCache;
	@JsonProperty("end_time_exceeded")
	@Nullable
	public String endTimeExceeded;
	@JsonProperty("distance")
	public double distance;
	@JsonProperty("fauto_id")
	public int fautoId;
	@JsonProperty("likes")
	public int likes;
	@JsonProperty("cvr")
	@Nullable
	public String cvr;
	@JsonProperty("last_sold_out_utc")
	@Nullable
	public String last_sold_out_utc;
	/**
	 * May be null. Parcel's string-array methods and Arrays.toString in toString both accept a
	 * null array.
	 */
	@JsonProperty("payment_methods")
	@Nullable
	public String[] paymentMethods;
	@JsonProperty("category_id")
	public int categoryId;
	@JsonProperty("launch_date")
	@Nullable
	public String launchDate;
	@JsonProperty("pickup_day_offset")
	public int pickupDayOffset;
	@JsonProperty("current_window_pickup_start_utc")
	@Nullable
	public String currentWindowPickupStartUtc;
	@JsonProperty("current_window_pickup_end_utc")
	@Nullable
	public String currentWindowPickupEndUtc;

	/**
	 * Called through ClusterItem to place the store. It builds a new LatLng from the stored
	 * coordinates on every call, so later changes to latitude or longitude show in the next
	 * result.
	 */
	@NonNull
	@Override
	public LatLng getPosition() {
		return new LatLng(latitude, longitude);
	}

	/**
	 * Get start time in local time format.
	 *
	 * @return start time in local time
	 */
    @NonNull
    public String getPickupStart() {
		// Keyed on the cache, so after the first call any change to currentWindowPickupStartUtc is
		// not picked up.
		if(pickupStartCache == null) {
			pickupStartCache = Util.formatUtcToLocalTime(currentWindowPickupStartUtc);
		}
		return pickupStartCache;
	}

	/**
	 * Get end time in local time format.
	 *
	 * @return end time in local time
	 */
	@NonNull
	public String getPickupEnd() {
		// Same lazy fill for the end time, keyed on pickupEndCache.
		if(pickupEndCache == null) {
			pickupEndCache = Util.formatUtcToLocalTime(currentWindowPickupEndUtc);
		}
		return pickupEndCache;
	}

	/**
	 * Writes a fixed order of 36 values, which the Parcel constructor mirrors one for one. Any
	 * edit here must change both methods.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(isOpen);
		dest.writeString(countryId);
		dest.writeString(countryName);
		dest.writeString(currency);
		dest.writeInt(createdBy);
		dest.writeString(businessName);
		dest.writeString(businessDescription);
		dest.writeString(businessEmail);
		dest.writeString(businessAddress);
		dest.writeString(businessWebsite);
		dest.writeString(sellInPickupPeriod);
		dest.writeString(stopsalesOffset);
		dest.writeInt(todaysStock);
		dest.writeDouble(oldPrice);
		dest.writeDouble(newPrice);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(coverImage);
		dest.writeString(imagePath);
		dest.writeString(thumbPath);
		dest.writeString(shopStatus);
		// Calling the getters formats the pickup times now if needed, so the reading side receives
		// them as ready cache values.
		dest.writeString(getPickupStart());
		dest.writeString(getPickupEnd());
		dest.writeString(endTimeExceeded);
		dest.writeDouble(distance);
		dest.writeInt(fautoId);
		dest.writeInt(likes);
		dest.writeString(cvr);
		dest.writeString(last_sold_out_utc);
		// Written as a length-prefixed array and read back with createStringArray, which also
		// restores a null array as null.
		dest.writeStringArray(paymentMethods);
		dest.writeInt(categoryId);
		dest.writeString(launchDate);
		dest.writeInt(pickupDayOffset);
		dest.writeString(currentWindowPickupStartUtc);
		dest.writeString(currentWindowPickupEndUtc);
	}

	// default constructor
	public Store() {
		// used by Jackson for deserialization
	}

	/**
	 * Private, so parcels come back only through CREATOR. The pickup times are read into the
	 * caches, and the two UTC fields are read separately at the end.
	 */
	private Store(Parcel source) {
		id = source.readInt();
		isOpen = source.readString();
		countryId = source.readString();
		countryName = source.readString();
		currency = source.readString();
		createdBy = source.readInt();
		businessName = source.readString();
		businessDescription = source.readString();
		businessEmail = source.readString();
		businessAddress = source.readString();
		businessWebsite = source.readString();
		sellInPickupPeriod = source.readString();
		stopsalesOffset = source.readString();
		todaysStock = source.readInt();
		oldPrice = source.readDouble();
		newPrice = source.readDouble();
		latitude = source.readDouble();
		longitude = source.readDouble();
		coverImage = source.readString();
		imagePath = source.readString();
		thumbPath = source.readString();
		shopStatus = source.readString();
		pickupStartCache = source.readString();
		pickupEndCache = source.readString();
		endTimeExceeded = source.readString();
		distance = source.readDouble();
		fautoId = source.readInt();
		likes = source.readInt();
		cvr = source.readString();
		last_sold_out_utc = source.readString();
		paymentMethods = source.createStringArray();
		categoryId = source.readInt();
		launchDate = source.readString();
		pickupDayOffset = source.readInt();
		currentWindowPickupStartUtc = source.readString();
		currentWindowPickupEndUtc = source.readString();
	}

	/**
	 * Only the exact string "1" counts as open. Null or any other value answers false.
	 */
	public boolean isShopOpen() {
		if (isOpen == null) {
			return false;
		}
		return isOpen.equals("1");
	}

	/**
	 * Zero means the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android finds this field by the name CREATOR to rebuild stores and arrays.
	 */
	public static final Creator<Store> CREATOR = new Creator<Store>() {

		public Store createFromParcel(Parcel source) {
			return new Store(source);
		}

		public Store[] newArray(int size) {
			return new Store[size];
		}
	};

	@Override
	@NonNull
	public String toString() {
		// Calls getPickupStart and getPickupEnd, so printing a store also fills the pickup caches.
		// Each field is printed on its own line.
		return "Store{" +
				"id=" + id +
				"\n, countryId='" + countryId +
				"\n, countryName='" + countryName +
				"\n, currency='" + currency +
				"\n, createdBy=" + createdBy +
				"\n, businessName='" + businessName +
				"\n, businessEmail='" + businessEmail +
				"\n, businessAddress='" + businessAddress +
				"\n, businessWebsite='" + businessWebsite +
				"\n, sellInPickupPeriod='" + sellInPickupPeriod +
				"\n, stopsalesOffset='" + stopsalesOffset +
				"\n, todaysStock=" + todaysStock +
				"\n, oldPrice=" + oldPrice +
				"\n, newPrice=" + newPrice +
				"\n, latitude=" + latitude +
				"\n, longitude=" + longitude +
				"\n, coverImage='" + coverImage +
				"\n, imagePath='" + imagePath +
				"\n, thumbPath='" + thumbPath +
				"\n, shopStatus='" + shopStatus +
				"\n, startTime='" + getPickupStart() +
				"\n, endTime='" + getPickupEnd() +
				"\n, endTimeExceeded='" + endTimeExceeded +
				"\n, distance=" + distance +
				"\n, fautoId=" + fautoId +
				"\n, likes=" + likes +
				"\n, cvr='" + cvr +
				"\n, last_sold_out_utc='" + last_sold_out_utc +
				"\n, category_id='" + categoryId +
				"\n, paymentMethods=" + Arrays.toString(paymentMethods) +
				'}';
	}
}
