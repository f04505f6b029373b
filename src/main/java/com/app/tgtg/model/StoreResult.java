/*
 * Jackson target for a single store response; business stays null when its key is absent.
 */
package com.app.tgtg.model;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreResult extends PostResult {
    @JsonProperty("business")
    @Nullable
    public Store business;
}
