// Stand-in for com.google.android.gms.gcm.TaskParams (play-services-gcm).
package com.google.android.gms.gcm;

/**
 * There is no getTag here; only toString shows the tag.
 */
public class TaskParams {
    private final String tag;

    public TaskParams(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "TaskParams{tag=" + tag + "}";
    }
}
