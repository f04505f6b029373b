/*
 * A process-wide handoff store: putObject keeps a value under a string key, and takeObject returns
 * it once and removes it, so a second take returns null.
 */
package com.app.tgtg.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public class ObjectManager {

    private static final HashMap<String, Object> objects = new HashMap<>();

    public static void putObject(@NonNull String key, @NonNull Object value) {
        objects.put(key, value);
    }

    @Nullable
    public static Object takeObject(@NonNull String key) {
        Object obj = objects.get(key);
        objects.remove(key);
        return obj;
    }
}
