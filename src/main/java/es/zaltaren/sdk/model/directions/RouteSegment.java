/*
 * An abstract view of one floor's stretch of a route; other code gets instances through create,
 * which hands the floor id and the points to Route2.
 */
package es.zaltaren.sdk.model.directions;

import android.os.Parcelable;

import es.zaltaren.sdk.internal.Route2;
import es.zaltaren.sdk.model.cartography.Point;

import java.util.List;

/**
 * The part of a route that runs on one floor: the floor and its points in walking order.
 */
public abstract class RouteSegment implements Parcelable {

    public static RouteSegment create(String floorIdentifier, List<Point> points) {
        return new Route2(floorIdentifier, points);
    }

    public abstract String getFloorIdentifier();

    public abstract List<Point> getPoints();
}
