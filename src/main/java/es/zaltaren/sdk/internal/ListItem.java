/*
 * Entry that reports whether it matches a location request and gives its error.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationRequest;

public interface ListItem {
    boolean matches(LocationRequest locationRequest);

    es.zaltaren.sdk.error.Error getError();
}
