package com.app.tgtg.model;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Contains a standard result returned by any API
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostResult {
    @JsonProperty("msg")
    @Nullable
    public String msg;
    /**
     * A missing status_code deserializes to 0, since the field is a primitive int.
     */
    @JsonProperty("status_code")
    public int statusCode;
}
