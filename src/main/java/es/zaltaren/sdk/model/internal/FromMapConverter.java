/*
 * Holds a fixed, read-only list of the boxed primitive wrappers, String and Map; the private
 * constructor keeps the class from being instantiated, and add or remove on the list throws
 * UnsupportedOperationException.
 */
package es.zaltaren.sdk.model.internal;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Types whose map values are stored into a {@link FromMap} field as they are, without building a
 * nested object.
 */
public final class FromMapConverter {

    public static final List<Class<?>> primitiveTypes = Collections.unmodifiableList(
            Arrays.<Class<?>>asList(String.class, Boolean.class, Byte.class, Short.class,
                    Integer.class, Long.class, Float.class, Double.class, Character.class,
                    Map.class));

    private FromMapConverter() {
    }
}
