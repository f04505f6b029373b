/*
 * Models one receipt as the server sends it. Jackson reads it from snake_case JSON keys, and it
 * can be passed between Android components as a Parcelable. Most server values are kept as raw
 * strings, and the boolean helpers turn the string flags into answers, each with a fixed fallback
 * when the flag is null. Start and end times are formatted from their UTC strings on first request
 * and kept in two private caches, which the parcel carries so a copy does not format them again.
 * writeToParcel and the Parcel constructor must handle every field in exactly the same order and
 * with the same types.
 */
package com.app.tgtg.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.util.Util;
import com.crashlytics.android.Crashlytics;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped, so extra fields in a server response do not make deserialization
 * throw.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class Receipt implements Parcelable {

	// fields
	@JsonProperty("auto_id")
	public int autoId;
	@JsonProperty("stock_id")
	@Nullable
	public String stockId;
	@JsonProperty("user_id")
	@Nullable
	public String userId;
	@JsonProperty("business_id")
	@Nullable
	public String businessId;
	@JsonProperty("stocks_count")
	@Nullable
	public String stocksCount;
	@JsonProperty("isUsed")
	@Nullable
	public String isUsed;
	@JsonProperty("is_refund")
	@Nullable
	public String isRefund;
	@JsonProperty("localtime")
	@Nullable
	public String localtime;
	@JsonProperty("Platform")
	@Nullable
	public String platform;
	@JsonProperty("created_by")
	@Nullable
	public String createdBy;
	@JsonProperty("business_name")
	@Nullable
	public String businessName;
	@JsonProperty("country_id")
	@Nullable
	public String countryId;
	@JsonProperty("country_name")
	@Nullable
	public String countryName;
	@JsonProperty("currency")
	@Nullable
	public String currency;
	@JsonProperty("business_address")
	@Nullable
	public String businessAddress;
	@JsonProperty("img_path")
	@Nullable
	public String imgPath;
	/**
	 * Formatted local end time. It is filled lazily by getEndTime, or set directly by the full
	 * constructor or the parcel, and has no JSON key of its own.
	 */
	@Nullable private String endTimeCache;
	/**
	 * Formatted local start time, filled in the same ways by getStartTime, the full constructor or
	 * the parcel.
	 */
	@Nullable private String startTimeCache;
	@JsonProperty("business_latitude")
	@Nullable
	public String businessLatitude;
	@JsonProperty("business_longitude")
	@Nullable
	public String businessLongitude;
	/**
	 * This is a primitive double, so a response without this key leaves it at 0.0 rather than
	 * null.
	 */
	@JsonProperty("total_paid_amount")
	public double totalPaidAmount;
	@JsonProperty("is_rated")
	@Nullable
	public String isRated;
	/**
	 * This is a primitive int, so an absent key leaves 0.
	 */
	@JsonProperty("rating_overall")
	public int ratingOverall;
	/**
	 * Only isCancellable reads this flag. Any value other than "1", including null, makes it
	 * answer false.
	 */
	@JsonProperty("can_cancel")
	@Nullable
	@Deprecated
	public String canCancel;
	@JsonProperty("transaction_id")
	@Nullable
	public String transactionId;
	@JsonProperty("withdrawal_id")
	@Nullable
	public String withdrawalId;
	@JsonProperty("tz")
	@Nullable
	public String timezone;
	@JsonProperty("start_time_utc")
	@Nullable
	public String startTimeUtc;
	@JsonProperty("end_time_utc")
	@Nullable
	public String endTimeUtc;
	@JsonProperty("redeem_from_utc")
	@Nullable
	public String redeemFromUtc;
	@JsonProperty("expire_at_utc")
	@Nullable
	public String expireAtUtc;
	@JsonProperty("cancel_until_utc")
	@Nullable
	public String cancelUntilUtc;
	@JsonProperty("todays_stock")
	private int todaysStock;
	@JsonProperty("co2info_text_line")
	@Nullable
	public String co2InfoTextLine;
	@JsonProperty("co2info_text_explanation")
	@Nullable
	public String co2InfoTextExplanation;
	@JsonProperty("co2info_image_url")
	@Nullable
	public String co2InfoImageUrl;

	/**
	 * Get start time in local time format.
	 *
	 * @return start time in local time
	 */
	@NonNull
	public String getStartTime() {
		// The check is on the cache, not the UTC source. Once the cache is set, later changes to
		// startTimeUtc are not reflected, and a value restored from a parcel or the constructor is
		// returned without formatting.
		if(startTimeCache == null) {
			startTimeCache = Util.formatUtcToLocalTime(startTimeUtc);
		}
		return startTimeCache;
	}

	/**
	 * Get end time in local time format.
	 *
	 * @return end time in local time
	 */
	@NonNull
	public String getEndTime() {
		// Same lazy fill as getStartTime, keyed on endTimeCache rather than endTimeUtc.
		if(endTimeCache == null) {
			endTimeCache = Util.formatUtcToLocalTime(endTimeUtc);
		}
		return endTimeCache;
	}

	/**
	 * True only when the flag is exactly "0". A missing flag is logged to Crashlytics and treated
	 * as available, which is the opposite fallback from isUsed() and isCancelledOrExpired().
	 */
	public boolean isAvailable() {
		if (isUsed == null) {
			Crashlytics.log("Receipt.isUsed not set");
			return true;
		}
		return isUsed.equals("0");
	}

	/**
	 * True only for "1". A null flag is logged and answers false.
	 */
	public boolean isUsed() {
		if (isUsed == null) {
			Crashlytics.log("Receipt.isUsed not set");
			return false;
		}
		return isUsed.equals("1");
	}

	/**
	 * True for either "3" or "4", and a null flag is logged and answers false. With a flag such as
	 * "2", isAvailable, isUsed and this method all answer false.
	 */
	public boolean isCancelledOrExpired() {
		if (isUsed == null) {
			Crashlytics.log("Receipt.isUsed not set");
			return false;
		}
		return isUsed.equals("3") || isUsed.equals("4");
	}

	/**
	 * Null or "1" gives true. Any other value gives false, for example the "0" written by
	 * setRated(false).
	 */
	public boolean isRated() {
		return isRated == null || isRated.equals("1");
	}

	/**
	 * Stores the same "1"/"0" string form that isRated() compares against.
	 */
	public void setRated(boolean rated) {
		isRated = rated ? "1" : "0";
	}

	/**
	 * Unlike isRated, a null canCancel answers false here.
	 */
	public boolean isCancellable() {
		return canCancel != null && canCancel.equals("1");
	}

	/**
	 * The order and types here define the wire format. The Parcel constructor reads the same 36
	 * values in the same sequence, so adding, removing or reordering a field must be done in both
	 * places.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(autoId);
		dest.writeString(stockId);
		dest.writeString(userId);
		dest.writeString(businessId);
		dest.writeString(stocksCount);
		dest.writeString(isUsed);
		dest.writeString(isRefund);
		dest.writeString(localtime);
		dest.writeString(platform);
		dest.writeString(createdBy);
		dest.writeString(businessName);
		dest.writeString(countryId);
		dest.writeString(countryName);
		dest.writeString(currency);
		dest.writeString(businessAddress);
		dest.writeString(imgPath);
		// Calling the getters instead of writing the caches forces formatting now, so the
		// receiving copy gets filled caches. End is written before start, which matches the read
		// order.
		dest.writeString(getEndTime());
		dest.writeString(getStartTime());
		dest.writeString(businessLatitude);
		dest.writeString(businessLongitude);
		// writeDouble and writeInt must pair with readDouble and readInt at the same position, or
		// every later value is read misaligned.
		dest.writeDouble(totalPaidAmount);
		dest.writeString(isRated);
		dest.writeInt(ratingOverall);
		dest.writeString(canCancel);
		dest.writeString(transactionId);
		dest.writeString(withdrawalId);
		dest.writeString(timezone);
		dest.writeString(startTimeUtc);
		dest.writeString(endTimeUtc);
		dest.writeString(redeemFromUtc);
		dest.writeString(expireAtUtc);
		dest.writeString(cancelUntilUtc);
		dest.writeInt(todaysStock);
		dest.writeString(co2InfoTextLine);
		dest.writeString(co2InfoTextExplanation);
		dest.writeString(co2InfoImageUrl);
	}

	/**
	 * Takes endTime and startTime already formatted and puts them straight into the caches,
	 * skipping Util.formatUtcToLocalTime. endTime comes before startTime, following the parcel
	 * order.
	 */
	public Receipt(int autoId, @Nullable String stockId, @Nullable String userId, @Nullable String businessId, @Nullable String stocksCount, @Nullable String isUsed, @Nullable String isRefund, @Nullable String localtime, @Nullable String platform, @Nullable String createdBy,
					@Nullable String businessName, @Nullable String countryId, @Nullable String countryName, @Nullable String currency, @Nullable String businessAddress, @Nullable String imgPath, @Nullable String endTime, @Nullable String startTime, @Nullable String businessLatitude,
					@Nullable String businessLongitude, double totalPaidAmount, @Nullable String isRated, int ratingOverall, @Nullable String canCancel, @Nullable String transactionId, @Nullable String withdrawalId, @Nullable String timezone, @Nullable String startTimeUtc,
					@Nullable String endTimeUtc, @Nullable String redeemFromUtc, @Nullable String expireAtUtc,
					@Nullable String cancelUntilUtc, int todaysStock, @Nullable String co2InfoTextLine, @Nullable String co2InfoTextExplanation, @Nullable String co2InfoImageUrl) {
		this.autoId = autoId;
		this.stockId = stockId;
		this.userId = userId;
		this.businessId = businessId;
		this.stocksCount = stocksCount;
		this.isUsed = isUsed;
		this.isRefund = isRefund;
		this.localtime = localtime;
		this.platform = platform;
		this.createdBy = createdBy;
		this.businessName = businessName;
		this.countryId = countryId;
		this.countryName = countryName;
		this.currency = currency;
		this.businessAddress = businessAddress;
		this.imgPath = imgPath;
		endTimeCache = endTime;
		startTimeCache = startTime;
		this.businessLatitude = businessLatitude;
		this.businessLongitude = businessLongitude;
		this.totalPaidAmount = totalPaidAmount;
		this.isRated = isRated;
		this.ratingOverall = ratingOverall;
		this.canCancel = canCancel;
		this.transactionId = transactionId;
		this.withdrawalId = withdrawalId;
		this.timezone = timezone;
		this.startTimeUtc = startTimeUtc;
		this.endTimeUtc = endTimeUtc;
		this.redeemFromUtc = redeemFromUtc;
		this.expireAtUtc = expireAtUtc;
		this.cancelUntilUtc = cancelUntilUtc;
		this.todaysStock = todaysStock;
		this.co2InfoTextLine = co2InfoTextLine;
		this.co2InfoTextExplanation = co2InfoTextExplanation;
		this.co2InfoImageUrl = co2InfoImageUrl;
	}

	/**
	 * Jackson needs this no-argument constructor. Fields keep their Java defaults of null, 0 and
	 * 0.0 until keys are read.
	 */
	public Receipt() {
		// default constructor
	}

	/**
	 * Private, so instances are rebuilt from a parcel only through CREATOR. It reads in
	 * writeToParcel's order and puts the two formatted times into the caches.
	 */
	private Receipt(Parcel source) {
		autoId = source.readInt();
		stockId = source.readString();
		userId = source.readString();
		businessId = source.readString();
		stocksCount = source.readString();
		isUsed = source.readString();
		isRefund = source.readString();
		localtime = source.readString();
		platform = source.readString();
		createdBy = source.readString();
		businessName = source.readString();
		countryId = source.readString();
		countryName = source.readString();
		currency = source.readString();
		businessAddress = source.readString();
		imgPath = source.readString();
		endTimeCache = source.readString();
		startTimeCache = source.readString();
		businessLatitude = source.readString();
		businessLongitude = source.readString();
		totalPaidAmount = source.readDouble();
		isRated = source.readString();
		ratingOverall = source.readInt();
		canCancel = source.readString();
		transactionId = source.readString();
		withdrawalId = source.readString();
		timezone = source.readString();
		startTimeUtc = source.readString();
		endTimeUtc = source.readString();
		redeemFromUtc = source.readString();
		expireAtUtc = source.readString();
		cancelUntilUtc = source.readString();
		todaysStock = source.readInt();
		co2InfoTextLine = source.readString();
		co2InfoTextExplanation = source.readString();
		co2InfoImageUrl = source.readString();
	}

	/**
	 * Zero means the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild Receipt objects and arrays
	 * from a parcel.
	 */
	public static final Creator<Receipt> CREATOR = new Creator<Receipt>() {

		public Receipt createFromParcel(Parcel source) {
			return new Receipt(source);
		}

		public Receipt[] newArray(int size) {
			return new Receipt[size];
		}
	};

	@Nullable
	public String getStocksCount() {
		return stocksCount;
	}

	public int getTodaysStock() {
		return todaysStock;
	}

	@Override
	@NonNull
	public String toString() {
		// Prints the raw caches, so start and end show null if the getters have not run yet. The
		// output ends at withdrawalId.
		return "Receipt{" +
				"autoId=" + autoId +
				", stockId='" + stockId + '\'' +
				", userId='" + userId + '\'' +
				", businessId='" + businessId + '\'' +
				", stocksCount='" + stocksCount + '\'' +
				", isUsed='" + isUsed + '\'' +
				", isRefund='" + isRefund + '\'' +
				", localtime='" + localtime + '\'' +
				", platform='" + platform + '\'' +
				", createdBy='" + createdBy + '\'' +
				", businessName='" + businessName + '\'' +
				", countryId='" + countryId + '\'' +
				", countryName='" + countryName + '\'' +
				", currency='" + currency + '\'' +
				", businessAddress='" + businessAddress + '\'' +
				", imgPath='" + imgPath + '\'' +
				", endTime='" + endTimeCache + '\'' +
				", startTime='" + startTimeCache + '\'' +
				", businessLatitude='" + businessLatitude + '\'' +
				", businessLongitude='" + businessLongitude + '\'' +
				", totalPaidAmount=" + totalPaidAmount +
				", isRated='" + isRated + '\'' +
				", ratingOverall=" + ratingOverall +
				", canCancel='" + canCancel + '\'' +
				", transactionId='" + transactionId + '\'' +
				", withdrawalId='" + withdrawalId + '\'' +
				'}';
	}
}
