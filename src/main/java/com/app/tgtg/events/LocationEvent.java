/*
 * Event with a read-only typeValue field, beside a class-wide static typeCode that starts at 1.
 */
package com.app.tgtg.events;

public class LocationEvent {
    public static int typeCode = 1;

    private int typeValue;

    public int getTypeValue() {
        return typeValue;
    }
}
