/*
 * A Geofence subtype that carries a polygon's coordinate list, built through its own Builder. The
 * list defaults to empty, and the Builder can be seeded from an existing PolygonGeofence.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Geofence;
import es.zaltaren.sdk.model.location.Coordinate;

import java.util.Collections;
import java.util.List;

public class PolygonGeofence extends Geofence {

    public List<Coordinate> coordinates;

    public PolygonGeofence(Builder builder) {
        super(builder);
        // If the builder's list was set to null, the field is left at its default null rather than
        // taking the builder's value.
        if (Builder.coordinatesOf(builder) != null) {
            coordinates = Builder.coordinatesOf(builder);
        }
    }

    public List<Coordinate> getCoordinates() {
        return coordinates;
    }

    public static final class Builder extends Geofence.Builder {

        public List<Coordinate> coordinates = Collections.emptyList();

        public Builder() {
            super();
        }

        public static List<Coordinate> coordinatesOf(Builder builder) {
            return builder.coordinates;
        }

        @Override
        public Geofence build() {
            return new PolygonGeofence(this);
        }

        public Builder(PolygonGeofence geofence) {
            super(geofence);
            // Shares the source geofence's list reference instead of copying it, so changes to one
            // list show in the other.
            coordinates = geofence.getCoordinates();
        }
    }
}
