/*
 * Jackson target whose email_updated value reads as 0 when the key is absent.
 */
package com.app.tgtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateEmailResult extends PostResult {
    @JsonProperty("email_updated")
    public int emailUpdated;
}
