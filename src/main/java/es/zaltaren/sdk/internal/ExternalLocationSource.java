/*
 * Process-wide singleton, reached through instance or getInstance. Writes go through synchronized
 * methods, so a location set on the app's thread becomes visible to the polling dispatcher.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.ExternalLocation;

/**
 * Holds the last location given by the app through addExternalLocation, for the dispatcher that
 * polls it while external locations are configured.
 */
public final class ExternalLocationSource {

    public static final ExternalLocationSource instance = new ExternalLocationSource();

    /**
     * Null until the app gives a location, and null again after clearListeners.
     */
    public ExternalLocation lastLocation;

    public static ExternalLocationSource getInstance() {
        return instance;
    }

    public synchronized void setLocation(ExternalLocation location) {
        lastLocation = location;
    }

    /**
     * Forgets the stored location when a session stops, so the next session does not report it.
     */
    public synchronized void clearListeners() {
        lastLocation = null;
    }
}
