/*
 * Jackson maps the receipt response here, adding an optional Receipt and the server's UTC time as
 * a raw string to PostResult's fields.
 */
package com.app.tgtg.model;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Contains the result of the get receipt endpoint
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetReceiptResult extends PostResult {
    @JsonProperty("receipt")
    @Nullable
    public Receipt receipt;
    @JsonProperty("servertime_utc")
    @Nullable
    public String servertimeUtc;
}
