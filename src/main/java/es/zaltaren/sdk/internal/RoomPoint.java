/*
 * Immutable value object that pairs a building and floor identifier with a geographic and a
 * cartesian room coordinate, with field-by-field equality, hashing and a readable string form.
 */
package es.zaltaren.sdk.internal;

public final class RoomPoint {
    public final String buildingIdentifier;
    public final String floorIdentifier;
    public final RoomCoordinate coordinate;
    public final RoomCartesianCoordinate cartesianCoordinate;
    /**
     * All four arguments must be non-null; the checks reject null before any field is set, which
     * also lets hashCode call hashCode on every field.
     */
    public RoomPoint(
            String buildingIdentifier,
            String floorIdentifier,
            RoomCoordinate coordinate,
            RoomCartesianCoordinate cartesianCoordinate
    ) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(buildingIdentifier, "buildingIdentifier");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(floorIdentifier, "floorIdentifier");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coordinate, "coordinate");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cartesianCoordinate, "cartesianCoordinate");

        this.buildingIdentifier = buildingIdentifier;
        this.floorIdentifier = floorIdentifier;
        this.coordinate = coordinate;
        this.cartesianCoordinate = cartesianCoordinate;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;

        // The class is final, so instanceof accepts only RoomPoint instances and equality stays
        // symmetric.
        if (!(object instanceof RoomPoint)) return false;
        final RoomPoint other = (RoomPoint) object;

        // Fields are compared in declaration order, and the first mismatch returns false.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.buildingIdentifier, other.buildingIdentifier))
            return false;

        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.floorIdentifier, other.floorIdentifier))
            return false;

        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.coordinate, other.coordinate))
            return false;

        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.cartesianCoordinate, other.cartesianCoordinate))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier mix over the same four fields that equals uses; for example, field
        // hashes 1, 2, 3 and 4 give 31, then 1023, then 31806, then 31810.
        int result = this.buildingIdentifier.hashCode() * 31;
        result = (this.floorIdentifier.hashCode() + result) * 31;
        result = (this.coordinate.hashCode() + result) * 31;
        return this.cartesianCoordinate.hashCode() + result;
    }

    @Override
    public String toString() {
        return "RoomPoint(" +
                "buildingIdentifier=" + this.buildingIdentifier + ", " +
                "floorIdentifier=" + this.floorIdentifier + ", " +
                "coordinate=" + this.coordinate + ", " +
                "cartesianCoordinate=" + this.cartesianCoordinate + ")";
    }
}
