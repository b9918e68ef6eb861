/*
 * Builds an instance of a given class from a string-keyed map by reflection, filling only fields
 * that carry the FromMap annotation and whose names appear as keys. Enum fields get the constant
 * named by the value's string form, primitive or listed simple types are assigned directly, and
 * map values become newly constructed nested objects. Nesting is walked with two parallel stacks,
 * one of objects and one of their maps, pushed and popped together instead of recursing. Any
 * reflective or lookup failure is rethrown as an IllegalArgumentException that names the target
 * type.
 */
package app.mapping;

import es.zaltaren.sdk.model.internal.FromMap;
import es.zaltaren.sdk.model.internal.FromMapConverter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public final class MapConverter {

    static {
        List<?> primitiveTypes = FromMapConverter.primitiveTypes;
    }

    public static <T> T fromMap(final Map<String, Object> map, final Class<T> type) {
        final Stack<Object> parentObjects = new Stack<>();
        final Stack<Map<?, ?>> parentMaps = new Stack<>();
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T mainObject = constructor.newInstance();

            parentObjects.push(mainObject);
            parentMaps.push(map);

            // Each popped object is paired with the map popped in the same step, so the two stacks
            // must always be pushed together or objects get filled from the wrong map.
            while (!parentObjects.isEmpty()) {
                Object parent = parentObjects.pop();
                Map<?, ?> parentMap = parentMaps.pop();

                // getDeclaredFields returns only fields declared on the object's own class, so
                // annotated fields inherited from a superclass are not filled.
                Field[] fields = parent.getClass().getDeclaredFields();

                for (Field field : fields) {
                    if (field.isAnnotationPresent(FromMap.class)) {
                        String fieldName = field.getName();
                        // A missing key leaves the field at its default, and a value that is not
                        // an enum, primitive or map match is skipped silently.
                        if (parentMap.containsKey(fieldName)) {
                            Object entrySetValue = parentMap.get(fieldName);
                            if (field.getType().isEnum()) {
                                field.setAccessible(true);
                                // The value is turned into a string and looked up by constant
                                // name; a value such as "RED" with no matching constant throws,
                                // and the catch below wraps it.
                                field.set(parent, Enum.valueOf((Class<Enum>) field.getType(), String.valueOf(entrySetValue)));
                            } else if (isPrimitiveField(field)) {
                                field.setAccessible(true);
                                field.set(parent, entrySetValue);
                            } else if (entrySetValue instanceof Map<?, ?>) {
                                // Nested object: instantiate it and convert its map on a later iteration
                                Class<?> nestedType = field.getType();
                                // Nested types need a no-argument constructor, which may be
                                // private because it is made accessible.
                                Constructor<?> nestedConstructor = nestedType.getDeclaredConstructor();
                                nestedConstructor.setAccessible(true);
                                Object newParent = nestedConstructor.newInstance();

                                parentObjects.push(newParent);
                                parentMaps.push((Map<?, ?>) entrySetValue);

                                field.setAccessible(true);
                                field.set(parent, newParent);
                            }
                        }
                    }
                }
            }

            return mainObject;
        } catch (Exception e) {
            throw new IllegalArgumentException("Could not convert the given Map into a " + type.getSimpleName(), e);
        }
    }

    /**
     * True for Java primitive types or for any class listed in FromMapConverter.primitiveTypes.
     */
    public static boolean isPrimitiveField(final Field field) {
        final Class<?> fieldType = field.getType();
        return fieldType.isPrimitive() || FromMapConverter.primitiveTypes.contains(fieldType);
    }

}
