/*
 * Static helpers that turn a caller's map or list into an unmodifiable snapshot. parse and fromMap
 * both delegate to copyMap, and toList applies the same rule to lists.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes the read-only copies the model keeps of custom fields and other caller collections, so
 * later changes to the caller's collection do not reach the model. A null collection gives an
 * empty one. The copies are Serializable, so they can be written to a Parcel.
 */
public final class CustomFieldsParser {

    private CustomFieldsParser() {
    }

    public static <K, V> Map<K, V> parse(Map<K, V> map) {
        return copyMap(map);
    }

    public static <K, V> Map<K, V> fromMap(Map<K, V> map) {
        return copyMap(map);
    }

    public static <K, V> Map<K, V> copyMap(Map<K, V> map) {
        // Null and empty inputs both give a fresh empty HashMap wrapped read-only, so callers
        // never get null back.
        if (map == null || map.isEmpty()) {
            return Collections.unmodifiableMap(new HashMap<K, V>());
        }
        // The HashMap copy is shallow: keys and values stay shared with the caller's map, and only
        // the map structure is detached.
        return Collections.unmodifiableMap(new HashMap<>(map));
    }

    public static <T> List<T> toList(List<T> list) {
        if (list == null || list.isEmpty()) {
            return Collections.unmodifiableList(new ArrayList<T>());
        }
        // As in copyMap, the ArrayList snapshot keeps the caller's order, and its elements are the
        // same objects, not copies.
        return Collections.unmodifiableList(new ArrayList<>(list));
    }
}
