package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.ArrayList;

/**
 * Pairs a route with an index built from it, a coordinate converter and an offset in meters.
 */
public class RouteMatcher {
    public final Route route;
    public final GraphHolder<Point, RouteStep> routeIndex;
    public final CoordinateConverter converter;
    public final double offsetMeters;

    public RouteMatcher(Route route,
                        CoordinateConverter converter,
                        double offset) {
        this.route = route;
        this.routeIndex = new GraphHolder<>(route);
        this.converter = converter;
        this.offsetMeters = offset;
    }

    /***
     * Model containing the best nearest position to the route.
     *
     */
    public static class RouteMatch {
        public final CoordinateConverter converter;
        public final GraphHolder.NodeEntry<Point, RouteStep> index;
        public final RouteStep lastStep;
        public final double distanceToEnd;
        public final double remainingDistance;


        /**
         * Order matters: each compute method reads the fields set before it. lastStep must come
         * first, then distanceToEnd, then remainingDistance.
         */
        public RouteMatch(final CoordinateConverter converter,
                          final GraphHolder.NodeEntry<Point, RouteStep> index) {
            this.converter = converter;
            this.index = index;

            lastStep = findLastStep();
            distanceToEnd = computeDistanceToEnd();
            remainingDistance = computeRemaining();

        }

        /**
         * Takes the last edge in index.edges iteration order. An empty edge collection throws
         * IndexOutOfBoundsException.
         */
        public final RouteStep findLastStep() {
            ArrayList<RouteStep> edges = new ArrayList<>(index.edges);
            return edges.get(edges.size() -1);
        }

        /**
         * Straight-line distance from the matched coordinate to the end point of the last step.
         */
        public final double computeDistanceToEnd() {
            Point endPoint = lastStep.getTo();
            CartesianCoordinate position = index.coordinate;
            return position.distanceTo(endPoint.getCartesianCoordinate());
        }

        /***
         * Computes the distance using the remaining distance of the step containing the computed coordinate
         * plus the leftover distance to end of the route.
         *
         *           anchor
         *      --------x---------
         *
         *      remaining distance = lastStep.getDistanceToGoal() - lastStep.getDistance + distanceToEnd;
         *
         *
         * @return the distance to the end of the route
         */
        public final double computeRemaining() {
            // Example: distanceToGoal 50, step distance 10 and distanceToEnd 4 give 44.
            return (lastStep.getDistanceToGoal() - lastStep.getDistance()) + distanceToEnd;
        }
    }
}
