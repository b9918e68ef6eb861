/*
 * Lifecycle states reported to location callbacks.
 */
package es.zaltaren.sdk.internal;

public enum ServiceStatus {
    STOPPED,
    INITIALIZING,
    STARTED,
    NO_OUTDOOR_LOCATION
}
