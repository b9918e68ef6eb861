/*
 * Defines the two travel modes, on foot and by car, as a nested enum.
 */
package es.zaltaren.sdk.internal;

public interface TravelModes {

    enum TravelMode {
        BY_FOOT, BY_CAR;
    }
}
