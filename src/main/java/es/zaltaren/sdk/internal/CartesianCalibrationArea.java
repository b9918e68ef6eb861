/*
 * Calibration area that also carries a list of Cartesian coordinates. Its builder subclass
 * overrides build() so the base builder flow yields this subtype. The copy constructor carries
 * another area's Cartesian points across, while points given through withPoints or points go to
 * the base builder.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.CalibrationArea;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.List;

public class CartesianCalibrationArea extends CalibrationArea {
    public final List<CartesianCoordinate> cartesianPoints;

    public CartesianCalibrationArea(CartesianCalibrationBuilder builder) {
        super(builder);
        // Keeps the builder's list reference, so later changes to that list show here too.
        cartesianPoints = builder.cartesianPoints;
    }

    public static class CartesianCalibrationBuilder extends CalibrationArea.Builder {

        public List<CartesianCoordinate> cartesianPoints;

        public CartesianCalibrationBuilder(CartesianCalibrationArea other) {
            super(other);
            this.cartesianPoints = other.cartesianPoints;
        }

        /**
         * Returns the subtype so calls can be chained without a cast.
         */
        public CartesianCalibrationArea.CartesianCalibrationBuilder withPoints(List<Point> points) {
            super.points(points);
            return this;
        }

        public CartesianCalibrationBuilder(String identifier, String name, String floorIdentifier, String buildingIdentifier) {
            super(identifier, name, floorIdentifier, buildingIdentifier);
        }

        @Override
        public CalibrationArea build() {
            return new CartesianCalibrationArea(this);
        }

        @Override
        public CalibrationArea.Builder points(List points) {
            super.points(points);
            return this;
        }
    }

}
