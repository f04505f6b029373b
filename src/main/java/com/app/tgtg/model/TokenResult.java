/*
 * Jackson target for a token response; each token is null when its key is absent and unknown keys
 * are skipped.
 */
package com.app.tgtg.model;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenResult extends PostResult {
    @JsonProperty("access_token")
    @Nullable
    public String accessToken;

    @JsonProperty("refresh_token")
    @Nullable
    public String refreshToken;
}
