/*
 * Null-tolerant bridge to ZaltarenLocation.fromLocation: a null location gives null instead of
 * being passed on.
 */
package es.zaltaren.sdk.v1;

import es.zaltaren.sdk.model.location.Location;

/**
 * Turns the locations of the SDK into the legacy v1 form, for the code that still reports
 * {@link ZaltarenLocation}s.
 */
public class LegacyConverter {

    public ZaltarenLocation toLegacy(Location location) {
        return location == null ? null : ZaltarenLocation.fromLocation(location);
    }
}
