/*
 * Keeps one Location in a static field that any code can read or replace.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Location;

public final class LocationHolder {

    public static Location location;

    public static final LocationHolder INSTANCE = new LocationHolder();
}
