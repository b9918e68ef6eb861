/*
 * Receives location results: service status, each new location, and errors.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Location;

public interface LocationCallback {

    void onResult(ServiceStatus status);

    void onLocation(Location location);

    void onError(es.zaltaren.sdk.error.Error error);
}
