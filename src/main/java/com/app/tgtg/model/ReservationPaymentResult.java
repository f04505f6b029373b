/*
 * Holds the payment details returned for a reservation: the provider name plus provider-specific
 * identifiers and a payment URL, any of which may be null. It can be passed between Android
 * components as a Parcelable.
 */
package com.app.tgtg.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ReservationPaymentResult implements Parcelable {

	@JsonProperty("provider")
	@Nullable
	public String provider;
	@JsonProperty("altapay_paymenturl")
	@Nullable
	public String altapayPaymenturl;
	@JsonProperty("paypal_id")
	@Nullable
	public String paypalId;
	@JsonProperty("epay_merchant_id")
	@Nullable
	public String epayMerchantId;

	/**
	 * Writes the four strings in declaration order. The Parcel constructor must read them in the
	 * same order, because a parcel carries no field names.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(provider);
		dest.writeString(altapayPaymenturl);
		dest.writeString(paypalId);
		dest.writeString(epayMerchantId);
	}

	/**
	 * Zero means no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android finds this field by the name CREATOR to rebuild instances and arrays.
	 */
	public static final Parcelable.Creator<ReservationPaymentResult> CREATOR = new Parcelable.Creator<ReservationPaymentResult>() {

		@Override
		public ReservationPaymentResult createFromParcel(Parcel source) {
			return new ReservationPaymentResult(source);
		}

		@Override
		public ReservationPaymentResult[] newArray(int size) {
			return new ReservationPaymentResult[size];
		}
	};

	// default constructor
	public ReservationPaymentResult() {
		// used by Jackson for deserialization
	}

	/**
	 * Private, so parcels are turned back into objects only through CREATOR.
	 */
	private ReservationPaymentResult(Parcel source) {
		provider = source.readString();
		altapayPaymenturl = source.readString();
		paypalId = source.readString();
		epayMerchantId = source.readString();
	}
}
