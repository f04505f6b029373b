/*
 * Reads the access token from a refresh response and ignores every other key.
 */
package com.app.tgtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class RefreshTokenResult {

	@JsonProperty("access_token")
	public String accessToken;
}
