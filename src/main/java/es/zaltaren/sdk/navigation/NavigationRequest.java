/*
 * Holds the tuning values for one navigation session (distance thresholds, timings, rounding and a
 * low-quality-location flag) together with the route to follow. Each setting starts at a public
 * default constant, and the nested Builder overrides only the settings it was given. Instances
 * move to and from a Map<String, Object>: toMap writes every field under its field name with the
 * route nested as its own map, and fromMap reads it back, rebuilding the route separately. equals
 * and hashCode compare the same eleven values, so two requests with identical settings and equal
 * routes are interchangeable as map keys.
 */
package es.zaltaren.sdk.navigation;

import es.zaltaren.sdk.model.MapperInterface;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.internal.FromMap;

import java.util.HashMap;
import java.util.Map;

import app.mapping.MapConverter;

/**
 * This class serve to configure the navigation.
 */
public class NavigationRequest implements MapperInterface {

    // Default distance to accept a floor change.
    public static final double DEFAULT_DISTANCE_CHANGE_FLOOR = 15.0;
    // Default distance to the goal and to the route.
    public static final double DEFAULT_DISTANCE_THRESHOLD = 15.0;
    // Default distance to change indications.
    public static final double DEFAULT_DISTANCE_TO_CHANGE_INDICATION = 8.0;
    /**
     * A distance of zero is the default here, as it is for the other numeric defaults below that
     * carry no comment.
     */
    public static final double DEFAULT_DISTANCE_TO_IGNORE_FIRST_INDICATION = 0.0;
    // By default, low quality locations will not be ignored.
    public static final boolean DEFAULT_IGNORE_LOW_QUALITY_LOCATIONS = false;
    /**
     * Defaults for the indication interval and the delay before the first indication; these are
     * stored as long, while the floor-change ignore time below is an int.
     */
    public static final long DEFAULT_INDICATIONS_INTERVAL = 0L;
    // By default we do not round distances
    public static final int DEFAULT_ROUND_INDICATION_STEP = 0;
    public static final long DEFAULT_TIME_TO_FIRST_INDICATION = 0L;
    public static final int DEFAULT_TIME_TO_IGNORE_UNEXPECTED_FLOOR_CHANGES = 0;
    /**
     * Each setting is initialised to its default, so a request built with no overrides, or by the
     * empty constructor, still carries usable values.
     */
    @FromMap
    private double distanceToGoalThreshold = DEFAULT_DISTANCE_THRESHOLD;
    @FromMap
    private double outsideRouteThreshold = DEFAULT_DISTANCE_THRESHOLD;
    @FromMap
    private double distanceToIgnoreFirstIndication = DEFAULT_DISTANCE_TO_IGNORE_FIRST_INDICATION;
    @FromMap
    private double distanceToChangeFloorThreshold = DEFAULT_DISTANCE_CHANGE_FLOOR;
    @FromMap
    private double distanceToChangeIndicationThreshold = DEFAULT_DISTANCE_TO_CHANGE_INDICATION;
    @FromMap
    private long indicationsInterval = DEFAULT_INDICATIONS_INTERVAL;
    @FromMap
    private long timeToFirstIndication = DEFAULT_TIME_TO_FIRST_INDICATION;
    @FromMap
    private int roundIndicationsStep = DEFAULT_ROUND_INDICATION_STEP;
    @FromMap
    private int timeToIgnoreUnexpectedFloorChanges = DEFAULT_TIME_TO_IGNORE_UNEXPECTED_FLOOR_CHANGES;
    @FromMap
    private boolean ignoreLowQualityLocations = DEFAULT_IGNORE_LOW_QUALITY_LOCATIONS;
    /**
     * The route is public and not marked like the settings above, so it is handled on its own in
     * fromMap, toMap and equals, and it may be null.
     */
    public Route route;

    /**
     * Leaves every setting at its default and the route null.
     */
    public NavigationRequest() {
    }

    /**
     * Builder fields are boxed, so null means "not set" and keeps the field default. For example,
     * a builder with only distanceToGoalThreshold(5.0) gives 5.0 for that value and 15.0 for
     * outsideRouteThreshold.
     */
    public NavigationRequest(Builder builder) {
        if (builder.route != null) {
            route = builder.route;
        }
        if (builder.distanceToGoalThreshold != null) {
            distanceToGoalThreshold = builder.distanceToGoalThreshold;
        }
        if (builder.outsideRouteThreshold != null) {
            outsideRouteThreshold = builder.outsideRouteThreshold;
        }
        if (builder.distanceToIgnoreFirstIndication != null) {
            distanceToIgnoreFirstIndication = builder.distanceToIgnoreFirstIndication;
        }
        if (builder.distanceToChangeFloorThreshold != null) {
            distanceToChangeFloorThreshold = builder.distanceToChangeFloorThreshold;
        }
        if (builder.distanceToChangeIndicationThreshold != null) {
            distanceToChangeIndicationThreshold = builder.distanceToChangeIndicationThreshold;
        }
        if (builder.indicationsInterval != null) {
            indicationsInterval = builder.indicationsInterval;
        }
        if (builder.timeToFirstIndication != null) {
            timeToFirstIndication = builder.timeToFirstIndication;
        }
        if (builder.roundIndicationsStep != null) {
            roundIndicationsStep = builder.roundIndicationsStep;
        }
        if (builder.timeToIgnoreUnexpectedFloorChanges != null) {
            timeToIgnoreUnexpectedFloorChanges = builder.timeToIgnoreUnexpectedFloorChanges;
        }
        if (builder.ignoreLowQualityLocations != null) {
            ignoreLowQualityLocations = builder.ignoreLowQualityLocations;
        }
    }

    /**
     * Creates a NavigationRequest from a map.
     */
    public static NavigationRequest fromMap(Map<String, Object> navigationRequest) {
        // The generic conversion fills the settings from the map. The route is not one of those
        // fields, so it is read on its own below.
        NavigationRequest request = MapConverter.fromMap(navigationRequest, NavigationRequest.class);
        // The route has no no-argument constructor, so it is rebuilt through its own fromMap.
        Object routeMap = navigationRequest.get(ROUTE);
        // If the route entry is missing or is not a Map, it is skipped and the route stays as the
        // conversion left it.
        if (routeMap instanceof Map) {
            // Only the outer cast is checked. A map whose keys or values have other types passes
            // instanceof and is handed to Route.fromMap as it is.
            request.route = Route.fromMap((Map<String, Object>) routeMap);
        }
        return request;
    }

    public double getDistanceToChangeFloorThreshold() {
        return distanceToChangeFloorThreshold;
    }

    /**
     * @return The threshold where the indication is changed.
     */
    public double getDistanceToChangeIndicationThreshold() {
        return distanceToChangeIndicationThreshold;
    }

    public double getDistanceToGoalThreshold() {
        return distanceToGoalThreshold;
    }

    public double getDistanceToIgnoreFirstIndication() {
        return distanceToIgnoreFirstIndication;
    }

    /**
     * @return The interval between indications.
     */
    public long getIndicationsInterval() {
        return indicationsInterval;
    }

    public double getOutsideRouteThreshold() {
        return outsideRouteThreshold;
    }

    public int getRoundIndicationsStep() {
        return roundIndicationsStep;
    }

    public Route getRoute() {
        return route;
    }

    /**
     * @return The time to the first indication.
     */
    public long getTimeToFirstIndication() {
        return timeToFirstIndication;
    }

    /**
     * Returns the value set through the builder's timeToIgnoreUnexpectedFloorChanges and written
     * by toMap under that same key.
     */
    public int getTimeToIgnoreLocationInWrongFloorDuringFloorChange() {
        return timeToIgnoreUnexpectedFloorChanges;
    }

    public boolean ignoreLowQualityLocations() {
        return ignoreLowQualityLocations;
    }

    /**
     * Setting the route after construction changes the result of equals and hashCode, so a request
     * used as a hash key should not be given a new route while it is in use.
     */
    public void setRoute(Route route) {
        this.route = route;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NavigationRequest request = (NavigationRequest) o;

        // Doubles are compared with Double.compare rather than ==, so NaN equals NaN and 0.0
        // differs from -0.0. This matches the doubleToLongBits values hashed in hashCode and keeps
        // the two methods consistent.
        if (Double.compare(request.distanceToGoalThreshold, distanceToGoalThreshold) != 0)
            return false;
        if (Double.compare(request.outsideRouteThreshold, outsideRouteThreshold) != 0)
            return false;
        if (Double.compare(request.distanceToIgnoreFirstIndication, distanceToIgnoreFirstIndication) != 0)
            return false;
        if (Double.compare(request.distanceToChangeFloorThreshold, distanceToChangeFloorThreshold) != 0)
            return false;
        if (Double.compare(request.distanceToChangeIndicationThreshold, distanceToChangeIndicationThreshold) != 0)
            return false;
        if (indicationsInterval != request.indicationsInterval) return false;
        if (timeToFirstIndication != request.timeToFirstIndication) return false;
        if (roundIndicationsStep != request.roundIndicationsStep) return false;
        if (timeToIgnoreUnexpectedFloorChanges != request.timeToIgnoreUnexpectedFloorChanges)
            return false;
        if (ignoreLowQualityLocations != request.ignoreLowQualityLocations) return false;
        // The route is compared last with its own equals; two null routes count as equal.
        return route != null ? route.equals(request.route) : request.route == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // The hash starts from the route, or 0 when it is null, and each setting is folded in with
        // the usual multiply-by-31 step in the same order as equals.
        result = route != null ? route.hashCode() : 0;
        temp = Double.doubleToLongBits(distanceToGoalThreshold);
        // A 64-bit value is folded to 32 bits by XOR-ing its high half into its low half. For a
        // long of 5, the high half is 0, so it contributes 5.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(outsideRouteThreshold);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(distanceToIgnoreFirstIndication);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(distanceToChangeFloorThreshold);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(distanceToChangeIndicationThreshold);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (int) (indicationsInterval ^ (indicationsInterval >>> 32));
        result = 31 * result + (int) (timeToFirstIndication ^ (timeToFirstIndication >>> 32));
        result = 31 * result + roundIndicationsStep;
        result = 31 * result + timeToIgnoreUnexpectedFloorChanges;
        // The boolean contributes 1 for true and 0 for false.
        result = 31 * result + (ignoreLowQualityLocations ? 1 : 0);
        return result;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> navigationRequest = new HashMap<>();
        // The route is written as its own nested map, or as an explicit null entry, so the key is
        // present even without a route.
        navigationRequest.put("route", route != null ? route.toMap() : null);
        // The primitive values are autoboxed on put: the distances become Double, the interval and
        // first-indication time Long, and the step and floor-change time Integer.
        navigationRequest.put("distanceToGoalThreshold", distanceToGoalThreshold);
        navigationRequest.put("outsideRouteThreshold", outsideRouteThreshold);
        navigationRequest.put("distanceToIgnoreFirstIndication", distanceToIgnoreFirstIndication);
        navigationRequest.put("distanceToChangeFloorThreshold", distanceToChangeFloorThreshold);
        navigationRequest.put("distanceToChangeIndicationThreshold", distanceToChangeIndicationThreshold);
        navigationRequest.put("indicationsInterval", indicationsInterval);
        navigationRequest.put("timeToFirstIndication", timeToFirstIndication);
        navigationRequest.put("roundIndicationsStep", roundIndicationsStep);
        navigationRequest.put("timeToIgnoreUnexpectedFloorChanges", timeToIgnoreUnexpectedFloorChanges);
        navigationRequest.put("ignoreLowQualityLocations", ignoreLowQualityLocations);
        return navigationRequest;
    }

    @Override
    public String toString() {
        // Includes the route through its own toString, which prints "null" when no route is set.
        return "NavigationRequest{" +
                "route=" + route +
                ", distanceToGoalThreshold=" + distanceToGoalThreshold +
                ", outsideRouteThreshold=" + outsideRouteThreshold +
                ", distanceToIgnoreFirstIndication=" + distanceToIgnoreFirstIndication +
                ", distanceToChangeFloorThreshold=" + distanceToChangeFloorThreshold +
                ", distanceToChangeIndicationThreshold=" + distanceToChangeIndicationThreshold +
                ", indicationsInterval=" + indicationsInterval +
                ", timeToFirstIndication=" + timeToFirstIndication +
                ", roundIndicationsStep=" + roundIndicationsStep +
                ", timeToIgnoreUnexpectedFloorChanges=" + timeToIgnoreUnexpectedFloorChanges +
                ", ignoreLowQualityLocations=" + ignoreLowQualityLocations +
                '}';
    }

    /**
     * This class is a builder for NavigationRequest. It has to be used to build new instances of this class.
     */
    public static final class Builder {
        /**
         * Fields are boxed so that an untouched field stays null and the NavigationRequest
         * constructor can tell it apart from an explicit value such as 0. Because they are public,
         * a caller can also set one back to null to fall back to the default.
         */
        public Route route;
        public Double distanceToGoalThreshold;
        public Double outsideRouteThreshold;
        public Double distanceToIgnoreFirstIndication;
        public Double distanceToChangeFloorThreshold;
        public Double distanceToChangeIndicationThreshold;
        public Long indicationsInterval;
        public Long timeToFirstIndication;
        public Integer roundIndicationsStep;
        public Integer timeToIgnoreUnexpectedFloorChanges;
        public Boolean ignoreLowQualityLocations;

        /**
         * An empty builder produces a request with every default and no route.
         */
        public Builder() {

        }

        /**
         * Copies every current value, defaults included, so build() on an untouched copy gives a
         * request equal to the source. The route reference is shared, not duplicated, so changes
         * to that Route object show in both requests.
         */
        public Builder(NavigationRequest copy) {
            this.route = copy.getRoute();
            this.distanceToGoalThreshold = copy.getDistanceToGoalThreshold();
            this.outsideRouteThreshold = copy.getOutsideRouteThreshold();
            this.distanceToIgnoreFirstIndication = copy.getDistanceToIgnoreFirstIndication();
            this.distanceToChangeFloorThreshold = copy.getDistanceToChangeFloorThreshold();
            this.distanceToChangeIndicationThreshold = copy.getDistanceToChangeIndicationThreshold();
            this.indicationsInterval = copy.getIndicationsInterval();
            this.timeToFirstIndication = copy.getTimeToFirstIndication();
            this.roundIndicationsStep = copy.getRoundIndicationsStep();
            this.timeToIgnoreUnexpectedFloorChanges = copy.getTimeToIgnoreLocationInWrongFloorDuringFloorChange();
            this.ignoreLowQualityLocations = copy.ignoreLowQualityLocations();
        }

        /**
         * @return New instance of NavigationRequest created from this NavigationRequest.Builder instance
         */
        public NavigationRequest build() {
            // Each call creates a new request from the builder's current values, so one builder
            // can produce several requests, changing values between calls.
            return new NavigationRequest(this);
        }

        /**
         * Sets the distance threshold to accept a floor change.
         *
         * @param distanceToChangeFloorThreshold The distance.
         * @return This builder.
         */
        public Builder distanceToChangeFloorThreshold(double distanceToChangeFloorThreshold) {
            // Each setter below takes a primitive, so once it is called the boxed field is
            // non-null and the constructor always uses the value, even if it equals the default.
            this.distanceToChangeFloorThreshold = distanceToChangeFloorThreshold;
            return this;
        }

        /**
         * Sets the threshold to change indication.
         *
         * @param distanceToChangeIndicationThreshold The distance.
         * @return This builder.
         */
        public Builder distanceToChangeIndicationThreshold(double distanceToChangeIndicationThreshold) {
            this.distanceToChangeIndicationThreshold = distanceToChangeIndicationThreshold;
            return this;
        }

        /**
         * Sets the distance threshold between the user's location and the goal.
         *
         * @param distanceToGoalThreshold The distance.
         * @return This builder.
         */
        public Builder distanceToGoalThreshold(double distanceToGoalThreshold) {
            this.distanceToGoalThreshold = distanceToGoalThreshold;
            return this;
        }

        /**
         * Sets the distance to ignore the first indication.
         *
         * @param distanceToIgnoreFirstIndication The distance.
         * @return This builder.
         */
        public Builder distanceToIgnoreFirstIndication(double distanceToIgnoreFirstIndication) {
            this.distanceToIgnoreFirstIndication = distanceToIgnoreFirstIndication;
            return this;
        }

        /**
         * Tells to ignore locations with low quality.
         *
         * @param ignoreLowQualityLocations true to discard locations with low quality. False otherwise.
         * @return This builder.
         */
        public Builder ignoreLowQualityLocations(boolean ignoreLowQualityLocations) {
            this.ignoreLowQualityLocations = ignoreLowQualityLocations;
            return this;
        }

        /**
         * Sets the interval between indications, stored as a long. It has no other check, so zero
         * or negative values pass straight through.
         */
        public Builder indicationsInterval(long indicationsInterval) {
            this.indicationsInterval = indicationsInterval;
            return this;
        }

        /**
         * Sets the distance threshold from the route to consider the user outside of it.
         *
         * @param outsideRouteThreshold The distance.
         * @return This builder.
         */
        public Builder outsideRouteThreshold(double outsideRouteThreshold) {
            this.outsideRouteThreshold = outsideRouteThreshold;
            return this;
        }

        /**
         * Sets to round the distances of the messages.
         *
         * @param roundIndicationsStep The rounding step.
         * @return This builder.
         */
        public Builder roundIndicationsStep(int roundIndicationsStep) {
            // Zero is the default, which the constant's comment describes as no rounding of
            // distances.
            this.roundIndicationsStep = roundIndicationsStep;
            return this;
        }

        /**
         * Passing null leaves the route unset; the constructor then keeps its own null route.
         */
        public Builder route(Route route) {
            this.route = route;
            return this;
        }

        /**
         * Sets the time to the first indication.
         *
         * @param timeToFirstIndication The time.
         * @return This builder.
         */
        public Builder timeToFirstIndication(long timeToFirstIndication) {
            this.timeToFirstIndication = timeToFirstIndication;
            return this;
        }

        /**
         * Sets the time during which unexpected floor changes are ignored.
         *
         * @param timeToIgnoreUnexpectedFloorChanges The time.
         * @return This builder.
         */
        public Builder timeToIgnoreUnexpectedFloorChanges(int timeToIgnoreUnexpectedFloorChanges) {
            // Stored as an int, unlike the two other time settings, which are long.
            this.timeToIgnoreUnexpectedFloorChanges = timeToIgnoreUnexpectedFloorChanges;
            return this;
        }
    }
}
