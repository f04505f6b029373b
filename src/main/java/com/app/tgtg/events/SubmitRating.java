/*
 * Event carrying feedback text, set once at construction and read through getFeedback; it may hold
 * null.
 */
package com.app.tgtg.events;

public class SubmitRating {
    private String feedback;

    public SubmitRating(String feedback) {
        this.feedback = feedback;
    }

    public String getFeedback() {
        return feedback;
    }
}
