/*
 * Adds a graph identifier to an indoor Point and folds it into equality, hashing and the printed
 * form.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

/**
 * A node of a building's path graph: an indoor point with the identifier the graph gives it.
 */
public class PathPoint extends Point {

    public final String identifier;

    public PathPoint(String identifier, String buildingIdentifier, String floorIdentifier,
                     Coordinate coordinate, CartesianCoordinate cartesianCoordinate) {
        super(buildingIdentifier, floorIdentifier, coordinate, cartesianCoordinate);
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    @Override
    public boolean equals(Object o) {
        // Two points are equal only when Point's equality holds and their identifiers match, a
        // null identifier matching only another null.
        if (!super.equals(o)) return false;
        PathPoint that = (PathPoint) o;
        return identifier != null ? identifier.equals(that.identifier) : that.identifier == null;
    }

    @Override
    public int hashCode() {
        // Mixes the identifier into Point's hash as equals adds it to the comparison, so equal
        // points hash alike; a null identifier contributes 0.
        return 31 * super.hashCode() + (identifier != null ? identifier.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "PathPoint{" +
                "identifier=" + identifier +
                ", floorIdentifier=" + getFloorIdentifier() +
                ", cartesianCoordinate=" + getCartesianCoordinate() +
                '}';
    }
}
