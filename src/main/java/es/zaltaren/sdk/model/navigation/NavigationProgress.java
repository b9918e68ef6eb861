/*
 * Snapshot of route progress built in two ways: callers fill a Builder and call build, while
 * fromMap lets MapConverter fill a bare instance from the toMap keys and then passes it through a
 * copying Builder. Field initializers and the Builder constructor keep points and both indications
 * non-null, and toMap calls the indications' toMap without checks. toMap and fromMap round-trip
 * the @FromMap fields; points are written out but not read back, since that field carries no
 * @FromMap mark.
 */
package es.zaltaren.sdk.model.navigation;

import es.zaltaren.sdk.model.MapperInterface;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.internal.FromMap;
import es.zaltaren.sdk.model.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.mapping.MapConverter;

/**
 * How far the user has come along a route: the closest location on it, the current step, the
 * distances left and the current and next indications.
 */
public class NavigationProgress implements MapperInterface {

    /**
     * Mutable, chainable holder for every field; unset doubles stay 0 and unset references stay
     * null, and build turns nulls into defaults only for points and the indications.
     */
    public static class Builder {
        public List<Point> points;
        public RouteStep routeStep;
        public Location closestLocationInRoute;
        public double distanceToClosestPointInRoute;
        public double distanceToGoal;
        public double distanceToEndStep;
        public Indication currentIndication;
        public Indication nextIndication;

        public Builder() {
        }

        /**
         * Copies field by field from an existing progress, sharing its points list and objects
         * rather than duplicating them, so a progress can be rebuilt with a few fields changed;
         * fromMap uses this to pass a converted instance through the constructor's null handling.
         */
        public Builder(NavigationProgress progress) {
            points = progress.points;
            routeStep = progress.routeStep;
            closestLocationInRoute = progress.closestLocationInRoute;
            distanceToClosestPointInRoute = progress.distanceToClosestPointInRoute;
            distanceToGoal = progress.distanceToGoal;
            distanceToEndStep = progress.distanceToEndStep;
            currentIndication = progress.currentIndication;
            nextIndication = progress.nextIndication;
        }

        /** The route points still ahead. */
        public Builder points(List<Point> points) {
            this.points = points;
            return this;
        }

        public Builder routeStep(RouteStep routeStep) {
            this.routeStep = routeStep;
            return this;
        }

        public Builder closestLocationInRoute(Location closestLocationInRoute) {
            this.closestLocationInRoute = closestLocationInRoute;
            return this;
        }

        /**
         * Sets distanceToClosestPointInRoute; the setter name is shorter than the field it fills.
         */
        public Builder distanceToClosestRoutePoint(double distance) {
            this.distanceToClosestPointInRoute = distance;
            return this;
        }

        public Builder distanceToGoal(double distanceToGoal) {
            this.distanceToGoal = distanceToGoal;
            return this;
        }

        public Builder distanceToEndStep(double distanceToEndStep) {
            this.distanceToEndStep = distanceToEndStep;
            return this;
        }

        /**
         * Sets currentIndication; a null here leaves the built progress on Indication.EMPTY.
         */
        public Builder indication(Indication indication) {
            this.currentIndication = indication;
            return this;
        }

        public Builder nextIndication(Indication nextIndication) {
            this.nextIndication = nextIndication;
            return this;
        }

        public NavigationProgress build() {
            return new NavigationProgress(this);
        }
    }

    /**
     * Field names match the {@link #toMap()} keys, so {@link #fromMap(Map)} fills them back.
     */
    public List<Point> points = Collections.emptyList();
    @FromMap
    public RouteStep routeStep;
    @FromMap
    public Location closestLocationInRoute;
    @FromMap
    public double distanceToClosestPointInRoute;
    @FromMap
    public double distanceToGoal;
    @FromMap
    public double distanceToEndStep;
    @FromMap
    public Indication currentIndication = Indication.EMPTY;
    @FromMap
    public Indication nextIndication = Indication.EMPTY;

    /** For {@link MapConverter}. */
    NavigationProgress() {
    }

    /**
     * Null points and indications keep the empty defaults.
     */
    public NavigationProgress(Builder builder) {
        if (builder.points != null) points = builder.points;
        // routeStep and closestLocationInRoute have no default, so they can stay null; toMap
        // writes null for them.
        routeStep = builder.routeStep;
        closestLocationInRoute = builder.closestLocationInRoute;
        distanceToClosestPointInRoute = builder.distanceToClosestPointInRoute;
        distanceToGoal = builder.distanceToGoal;
        distanceToEndStep = builder.distanceToEndStep;
        if (builder.currentIndication != null) currentIndication = builder.currentIndication;
        if (builder.nextIndication != null) nextIndication = builder.nextIndication;
    }

    public List<Point> getPoints() {
        return points;
    }

    public RouteStep getRouteStep() {
        return routeStep;
    }

    public Location getClosestLocationInRoute() {
        return closestLocationInRoute;
    }

    public double getDistanceToClosestPointInRoute() {
        return distanceToClosestPointInRoute;
    }

    public double getDistanceToGoal() {
        return distanceToGoal;
    }

    public double getDistanceToEndStep() {
        return distanceToEndStep;
    }

    public Indication getCurrentIndication() {
        return currentIndication;
    }

    public Indication getNextIndication() {
        return nextIndication;
    }

    @Override
    public String toString() {
        return "NavigationProgress{" +
                "closestLocationInRoute=" + closestLocationInRoute +
                ", distanceToClosestPointInRoute=" + distanceToClosestPointInRoute +
                ", distanceToGoal=" + distanceToGoal +
                ", distanceToEndStep=" + distanceToEndStep +
                ", currentIndication=" + currentIndication +
                ", nextIndication=" + nextIndication +
                '}';
    }

    @Override
    public Map<String, Object> toMap() {
        // Nested objects are stored as their own maps, so the result holds maps, lists, doubles
        // and nulls; the key constants come from MapperInterface, as this class declares no such
        // fields.
        Map<String, Object> map = new HashMap<>();
        List<Object> pointMaps = new ArrayList<>();
        // An empty points list gives an empty list under POINTS, never a missing key.
        for (Point point : points) {
            pointMaps.add(point.toMap());
        }
        map.put(POINTS, pointMaps);
        map.put(ROUTE_STEP, routeStep != null ? routeStep.toMap() : null);
        map.put(CLOSEST_LOCATION_IN_ROUTE,
                closestLocationInRoute != null ? closestLocationInRoute.toMap() : null);
        map.put(DISTANCE_TO_CLOSEST_POINT_IN_ROUTE, distanceToClosestPointInRoute);
        map.put(DISTANCE_TO_GOAL, distanceToGoal);
        map.put(DISTANCE_TO_END_STEP, distanceToEndStep);
        // No null check here: both indications start as Indication.EMPTY and the Builder
        // constructor never replaces them with null.
        map.put(CURRENT_INDICATION, currentIndication.toMap());
        map.put(NEXT_INDICATION, nextIndication.toMap());
        return map;
    }

    /**
     * Rebuilds a progress from a map with the {@link #toMap()} keys; the points list is left
     * empty.
     */
    public static NavigationProgress fromMap(Map<String, Object> map) {
        // Wrapping the MapConverter result in a Builder copy and building again replaces any null
        // indication from the map with Indication.EMPTY and any null points with the empty list.
        return new Builder(MapConverter.fromMap(map, NavigationProgress.class)).build();
    }
}
