/*
 * Callback pair for realtime polling: each poll result arrives as one RealTimeData, and a failed
 * poll arrives as an Error.
 */
package es.zaltaren.sdk.realtime;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.realtime.RealTimeData;

/**
 * Receives the locations of the other users of a building, polled from the dashboard, or the
 * error of a poll.
 */
public interface RealTimeListener {
    void onUserLocations(RealTimeData realTimeData);

    void onError(Error error);
}
