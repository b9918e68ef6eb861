// Stand-in for Firebase Realtime Database's snapshot (com.google.firebase.database.DataSnapshot),
// which is not served from Maven Central: a copy of the data at one path. getValue(Class) fills
// the public fields of a class with a no-argument constructor from the keys of the same name,
// converting numbers to the field's type and nested maps to nested classes; like the real reader,
// a key without a field is an error unless the class is marked @IgnoreExtraProperties.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    public DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    /** The raw value: a Map for a node, else a String, Long, Double or Boolean; null if absent. */
    public Object getValue() {
        // Index-keyed nodes stay Maps here, where the library returns a List for them.
        return value;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        String childKey = key;
        for (String part : path.split("/")) {
            if (part.isEmpty())
                continue;
            childKey = part;
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        }
        return new DataSnapshot(childKey, node);
    }

    public <T> T getValue(Class<T> type) {
        return convert(value, type);
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(Object v, Class<T> type) {
        if (v == null)
            return null;
        if (type == Object.class || type.isInstance(v) && !(v instanceof Number))
            return (T) v;
        if (v instanceof Number) {
            Number n = (Number) v;
            if (type == Long.class || type == long.class) return (T) Long.valueOf(n.longValue());
            // Overflow wraps here, where the library throws for values outside the 32-bit range.
            if (type == Integer.class || type == int.class) return (T) Integer.valueOf(n.intValue());
            if (type == Double.class || type == double.class) return (T) Double.valueOf(n.doubleValue());
            if (type == Float.class || type == float.class) return (T) Float.valueOf(n.floatValue());
            // The library refuses to deserialize to shorts and throws instead.
            if (type == Short.class || type == short.class) return (T) Short.valueOf(n.shortValue());
            if (type == Number.class) return (T) n;
            // The library throws when a number is read as a String; this stub converts it.
            if (type == String.class) return (T) String.valueOf(n);
        }
        if (type == String.class)
            throw new DatabaseError.DatabaseException("Failed to convert value of type "
                    + v.getClass().getName() + " to String");
        if ((type == Boolean.class || type == boolean.class) && v instanceof Boolean)
            return (T) v;
        if (!(v instanceof Map))
            throw new DatabaseError.DatabaseException("Can't convert object of type "
                    + v.getClass().getName() + " to type " + type.getName());
        return toObject((Map<String, Object>) v, type);
    }

    private static <T> T toObject(Map<String, Object> map, Class<T> type) {
        try {
            T object = type.getDeclaredConstructor().newInstance();
            boolean ignoreExtra = type.isAnnotationPresent(IgnoreExtraProperties.class);

            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Field field;
                try {
                    // Only public fields are matched here; the library also uses public setters.
                    field = type.getField(entry.getKey());
                } catch (NoSuchFieldException e) {
                    field = null;
                }
                if (field == null || Modifier.isStatic(field.getModifiers())) {
                    if (!ignoreExtra)
                        throw new DatabaseError.DatabaseException("No setter/field for "
                                + entry.getKey() + " found on class " + type.getName());
                    continue;
                }
                field.set(object, convert(entry.getValue(), field.getType()));
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseError.DatabaseException("Class " + type.getName()
                    + " cannot be read from the database: " + e);
        }
    }
}
