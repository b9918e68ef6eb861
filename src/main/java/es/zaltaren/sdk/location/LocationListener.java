/*
 * Callbacks for the positioning session: new locations, status changes and errors each arrive
 * through their own method.
 */
package es.zaltaren.sdk.location;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.location.Location;

/**
 * Receives the locations computed by the SDK, the changes of positioning status and its errors.
 */
public interface LocationListener {
    void onLocationChanged(Location location);

    void onStatusChanged(LocationStatus status);

    void onError(Error error);
}
