// Stand-in for Leanplum's annotations Parser: defines a Var for each static @Variable field of the
// classes given, named after the field and starting at its value; setting that Var sets the field.
package com.leanplum.annotations;

import com.leanplum.Var;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class Parser {

    public static void parseVariables(Object... instances) {
        for (Object o : instances) {
            if (!(o instanceof Class)) continue;
            for (Field f : ((Class<?>) o).getDeclaredFields()) {
                if (f.isAnnotationPresent(Variable.class) && Modifier.isStatic(f.getModifiers())) Var.defineField(f);
            }
        }
    }
}
