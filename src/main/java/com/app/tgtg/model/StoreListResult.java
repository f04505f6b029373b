/*
 * Jackson target for a paged store list response, with unknown keys skipped.
 */
package com.app.tgtg.model;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreListResult extends PostResult {
    @JsonProperty("limit")
    @Nullable
    public Integer limit;

    @JsonProperty("page_no")
    @Nullable
    public Integer pageNo;

    @JsonProperty("servertime_utc")
    @Nullable
    public String serverTime;

    /**
     * Starts as an empty list, so a response without an info key still yields a list.
     */
    @JsonProperty("info")
    @Nullable
    public List<Store> info = new ArrayList<>();
}
