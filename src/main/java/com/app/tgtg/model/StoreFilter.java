/*
 * Holds a serializable store search filter: an availability flag, a time window as hour and minute
 * pairs, a category number and a text query. copy builds a new instance with the same values and
 * clone returns that copy, while equals compares all seven fields, query included.
 */
package com.app.tgtg.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class StoreFilter implements Serializable {
    @Override
    @NonNull
    public Object clone() throws CloneNotSupportedException {
        // Builds the result through copy instead of Object.clone, so no Cloneable check applies.
        return copy();
    }

    public boolean showOnlyAvailable = false;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    public int category;
    @NonNull
    public String query;

    /**
     * Defaults span the whole day, 0:00 to 24:00, with category 0 and an empty query.
     */
    public StoreFilter() {
        this.showOnlyAvailable = false;
        this.startHour = 0; this.startMinute = 0;
        this.endHour = 24; this.endMinute = 0;
        this.category = 0;
        this.query = "";
    }

    public StoreFilter(boolean showOnlyAvailable, int startHour, int startMinute, int endHour, int endMinute, int category, @NonNull String query) {
        this.showOnlyAvailable = showOnlyAvailable;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.category = category;
        this.query = query;
    }
    /**
     * Minutes are not zero-padded, so startHour 9 with startMinute 5 gives "9:5" and the default
     * end time reads "24:0".
     */
    @NonNull
    public String getStartTime() { return this.startHour + ":" + this.startMinute; }
    @NonNull
    public String getEndTime() { return this.endHour + ":" + this.endMinute; }

    @Override
    @NonNull
    public String toString() { return "ShowOnlyAvailable: " + this.showOnlyAvailable + ", " + "time: " + this.getStartTime() + " - " + this.getEndTime() + ", category: " + this.category;}

    @Override
    public boolean equals(Object obj) {
        // Null or any other type is unequal; query is compared with equals, so it must not be
        // null.
        if (!(obj instanceof StoreFilter)) return false;
        StoreFilter other = (StoreFilter) obj;
        return  showOnlyAvailable == other.showOnlyAvailable
                && startHour == other.startHour
                && startMinute == other.startMinute
                && endHour == other.endHour
                && endMinute == other.endMinute
                && category == other.category
                && query.equals(other.query);
    }

    @NonNull
    public StoreFilter copy() {
        return new StoreFilter(this.showOnlyAvailable, this.startHour, this.startMinute, this.endHour, this.endMinute, this.category, this.query);
    }
}
