/*
 * Starts polling with a request and listener, stops it, and reports whether polling is currently
 * running.
 */
package es.zaltaren.sdk.realtime;

/**
 * Polls the dashboard for the realtime locations of the users of a building.
 */
public interface RealTimeManager {
    void requestRealTimeUpdates(RealTimeRequest request, RealTimeListener listener);

    void removeRealTimeUpdates();

    boolean isRunning();
}
