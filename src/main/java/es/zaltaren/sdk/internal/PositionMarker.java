/*
 * Declares an empty interface that nests an empty callback interface; neither one has methods.
 */
package es.zaltaren.sdk.internal;

public interface PositionMarker {

    interface MarkerCallback {

    }
}
