/*
 * Request body carrying a refresh token under "refresh_token". withRefreshToken sets the token and
 * returns the same object for chaining.
 */
package com.app.tgtg.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RefreshToken {

	@JsonProperty("refresh_token")
	private String refreshToken;

	public RefreshToken withRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
		return this;
	}
}
