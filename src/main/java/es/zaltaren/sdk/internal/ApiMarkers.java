/*
 * Declares an empty nested marker interface inside an interface with no members.
 */
package es.zaltaren.sdk.internal;

public interface ApiMarkers {
    interface Marker {
    }
}
