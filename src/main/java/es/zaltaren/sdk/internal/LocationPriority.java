/*
 * Lists location priority levels, from undefined and off through high accuracy.
 */
package es.zaltaren.sdk.internal;

public enum LocationPriority {
    UNDEFINED,

    OFF,

    GPS_ONLY,

    BATTERY_SAVING,

    HIGH_ACCURACY
}
