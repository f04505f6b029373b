// Stand-in for Leanplum's Var: a named variable holding its code default, as no Leanplum server
// sends values. Tests may set a value by its name with setValue (a @Variable field's Var sets the field).
package com.leanplum;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Var<T> {

    private static final Map<String, Var<?>> vars = new HashMap<>();

    private T value;
    /** A static @Variable field that follows the value (see annotations.Parser), or null. */
    private Field field;

    private Var(T defaultValue) {
        this.value = defaultValue;
    }

    public static <T> Var<T> define(String name, T defaultValue) {
        Var<T> var = new Var<>(defaultValue);
        vars.put(name, var);
        return var;
    }

    /**
     * Defines the variable of a static @Variable field, named after it and starting at its value.
     */
    public static Var<Object> defineField(Field field) {
        try {
            field.setAccessible(true);
            Var<Object> var = define(field.getName(), field.get(null));
            var.field = field;
            return var;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public T value() {
        return value;
    }

    /**
     * For tests only: sets the variable defined under this name.
     */
    @SuppressWarnings("unchecked")
    public static <T> void setValue(String name, T value) {
        Var<T> var = (Var<T>) vars.get(name);
        var.value = value;
        try {
            if (var.field != null) var.field.set(null, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
