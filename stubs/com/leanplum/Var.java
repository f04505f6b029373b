// Stand-in for Leanplum's Var: a named variable holding its code default, as no Leanplum server
// sends values. Tests may set a value by its name with setValue.
package com.leanplum;

import java.util.HashMap;
import java.util.Map;

public class Var<T> {

    private static final Map<String, Var<?>> vars = new HashMap<>();

    private T value;

    private Var(T defaultValue) {
        this.value = defaultValue;
    }

    public static <T> Var<T> define(String name, T defaultValue) {
        Var<T> var = new Var<>(defaultValue);
        vars.put(name, var);
        return var;
    }

    public T value() {
        return value;
    }

    /**
     * For tests only: sets the variable defined under this name.
     */
    @SuppressWarnings("unchecked")
    public static <T> void setValue(String name, T value) {
        ((Var<T>) vars.get(name)).value = value;
    }
}
