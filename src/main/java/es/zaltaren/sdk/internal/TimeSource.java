/*
 * Single-constant enum whose now() returns wall-clock milliseconds from System.currentTimeMillis.
 */
package es.zaltaren.sdk.internal;

/**
 * Where recorded samples take their time from.
 */
public enum TimeSource {
    SYSTEM;

    public long now() {
        return System.currentTimeMillis();
    }
}
