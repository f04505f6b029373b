/*
 * Jackson-mapped server settings that add the open_message_type and open_message_url keys to
 * PostResult's fields; unknown JSON keys are ignored and absent ones leave nulls.
 */
package com.app.tgtg.model;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppSettings extends PostResult {
    @JsonProperty("open_message_type")
    @Nullable
    public String openMessageType;

    @JsonProperty("open_message_url")
    @Nullable
    public String openMessageUrl;
}
