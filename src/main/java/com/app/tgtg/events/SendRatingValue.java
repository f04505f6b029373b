package com.app.tgtg.events;

/**
 * Event carrying one rating score and the category it belongs to ("Overall", "QualityRating",
 * "AmountRating" or "ServiceRating").
 */
public class SendRatingValue {
    private String type;
    private int value;

    public SendRatingValue(String type, int value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
