/*
 * Holder for OrderedMap, a LinkedHashMap subclass with only the initial-capacity constructor.
 * Iteration follows insertion order, and putting an existing key again keeps its original
 * position.
 */
package es.zaltaren.sdk.internal;

import java.util.LinkedHashMap;

/**
 * Map helpers of the SDK.
 */
public final class MapSupport {

    private MapSupport() {
    }

    /**
     * A map that keeps its entries in insertion order, e.g. the floors of a building from the
     * lowest to the highest as they were listed.
     */
    public static class OrderedMap<K, V> extends LinkedHashMap<K, V> {

        public OrderedMap(int initialCapacity) {
            super(initialCapacity);
        }
    }
}
