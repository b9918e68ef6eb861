/*
 * Declares the two scan modes, NORMAL and POWER_PROXIMITY, in that ordinal order.
 */
package es.zaltaren.sdk.internal;

public enum ScanMode {
    NORMAL,
    POWER_PROXIMITY
}
