/*
 * The two states the legacy service reports: started or stopped.
 */
package es.zaltaren.sdk.internal;

/**
 * State of the legacy positioning process, broadcast by LegacyZaltarenLocationService.
 */
public enum ProcessStatus {
    STARTED,
    STOPPED
}
