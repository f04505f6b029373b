/*
 * Jackson maps the email check response here, adding the exists, has_facebook and has_password
 * flags to PostResult's message and status; unknown JSON keys are ignored.
 */
package com.app.tgtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Contains the result of the check email endpoint
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmailCheckResult extends PostResult {
    @JsonProperty("exists")
    public boolean exists;
    @JsonProperty("has_facebook")
    public boolean isFacebookUser;
    @JsonProperty("has_password")
    public boolean hasPassword;
}
