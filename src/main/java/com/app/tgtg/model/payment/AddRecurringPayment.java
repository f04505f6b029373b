/*
 * Maps the server's reply to adding a recurring payment: Jackson reads the result key into one of
 * the three Result values and ignores any other keys.
 */
package com.app.tgtg.model.payment;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddRecurringPayment {
    @JsonProperty("result")
    @Nullable
    public Result result;

    public enum Result {
        SUCCESS,
        FAILED,
        TEMPORARY_ERROR,
    }
}
