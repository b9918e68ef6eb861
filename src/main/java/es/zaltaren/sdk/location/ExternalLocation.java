/*
 * Immutable value handed in by the app; every field is set once in the constructor and read back
 * through getters.
 */
package es.zaltaren.sdk.location;

import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.Coordinate;

/**
 * A location given to the SDK from outside (LocationManager.addExternalLocation): a coordinate on
 * a floor, its accuracy in meters and, optionally, a bearing.
 */
public class ExternalLocation {
    /**
     * Not checked against any known floor here.
     */
    private final String floorId;
    private final Coordinate latLng;
    /**
     * Radius in meters, taken as given without range checks.
     */
    private final float accuracy;
    /**
     * Null when no bearing was given; hasBearing tests exactly this.
     */
    private final Angle bearing;

    public ExternalLocation(String floorId, Coordinate latLng, float accuracy, Angle bearing) {
        this.floorId = floorId;
        this.latLng = latLng;
        this.accuracy = accuracy;
        this.bearing = bearing;
    }

    public String getFloorId() {
        return floorId;
    }

    public Coordinate getLatLng() {
        return latLng;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public boolean hasBearing() {
        return bearing != null;
    }

    public Angle getBearing() {
        return bearing;
    }
}
