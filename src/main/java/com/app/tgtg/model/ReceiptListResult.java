/*
 * Wraps one page of receipts from the server: a status and message, paging values, the server
 * time, and the receipt list under "info".
 */
package com.app.tgtg.model;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ReceiptListResult {

	@JsonProperty("msg")
	@Nullable
	public String msg;
	@JsonProperty("status_code")
	@Nullable
	public Integer statusCode;
	@JsonProperty("limit")
	@Nullable
	public Integer limit;
	@JsonProperty("page_no")
	@Nullable
	public Integer pageNo;
	@JsonProperty("expire_delay_sec")
	public int expireDelaySeconds;
	@JsonProperty("servertime_utc")
	@Nullable
	public String servertimeUtc;
	/**
	 * Starts as an empty list, so a response without "info" still gives a list to iterate. An
	 * explicit JSON null replaces it with null.
	 */
	@JsonProperty("info")
	@Nullable
	public List<Receipt> info = new ArrayList<>();
}
