/*
 * Holds the result of a directions request: the ordered RouteSteps, the Indications given along
 * them, and the building, its floors, the restrictions and the destination POI. The Builder
 * collects references, and the constructor swaps null lists for empty ones, so steps and
 * indications can be iterated without null checks. A Route also serves as a Graph whose edges are
 * its steps. Helpers find the first, last or numbered step and the next indication. toMap and
 * fromMap turn the steps and indications into nested maps and back.
 */
package es.zaltaren.sdk.model.directions;

import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.internal.Graph;
import es.zaltaren.sdk.internal.RouteFloorInfo;
import es.zaltaren.sdk.model.MapperInterface;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.Point;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A route computed for a {@link DirectionsRequest}: its steps in walking order and the
 * indications that describe them, with the building and floors it runs through.
 */
public class Route implements MapperInterface, Graph<Point, RouteStep> {

    /**
     * Every field starts null; build() passes the lists on without copying them, so the Route
     * shares them with whoever supplied them.
     */
    public static class Builder {
        public DirectionsRequest request;
        public List<RouteStep> steps;
        public List<Indication> indications;
        public Building building;
        public Collection<Floor> buildingFloors;
        /**
         * A raw List: its element type is not fixed anywhere in this class.
         */
        public List restrictions;
        public Poi poiTo;

        public Builder() {
        }

        public Builder request(DirectionsRequest request) {
            this.request = request;
            return this;
        }

        public Builder steps(List<RouteStep> steps) {
            this.steps = steps;
            return this;
        }

        public Builder indications(List<Indication> indications) {
            this.indications = indications;
            return this;
        }

        public Builder building(Building building) {
            this.building = building;
            return this;
        }

        public Builder buildingFloors(Collection<Floor> buildingFloors) {
            this.buildingFloors = buildingFloors;
            return this;
        }

        public Builder restrictions(List restrictions) {
            this.restrictions = restrictions;
            return this;
        }

        public Builder poiTo(Poi poiTo) {
            this.poiTo = poiTo;
            return this;
        }

        public Route build() {
            return new Route(this);
        }
    }

    public final DirectionsRequest request;
    public final List<RouteStep> steps;
    public final List<Indication> indications;
    public final Building building;
    public final Collection<Floor> buildingFloors;
    public final List restrictions;
    public final Poi poiTo;

    /**
     * Null lists become empty lists; request, building and poiTo may stay null.
     */
    public Route(Builder builder) {
        request = builder.request;
        // The given lists are kept as they are; only a null is replaced, by an immutable empty
        // list.
        steps = builder.steps != null ? builder.steps : Collections.<RouteStep>emptyList();
        indications = builder.indications != null ? builder.indications
                : Collections.<Indication>emptyList();
        building = builder.building;
        buildingFloors = builder.buildingFloors != null ? builder.buildingFloors
                : Collections.<Floor>emptyList();
        restrictions = builder.restrictions != null ? builder.restrictions : Collections.emptyList();
        poiTo = builder.poiTo;
    }

    public DirectionsRequest getRequest() {
        return request;
    }

    public List<RouteStep> getSteps() {
        return steps;
    }

    /**
     * The steps are the edges of the route seen as a graph, for matching locations to the route.
     */
    @Override
    public Collection<RouteStep> getEdges() {
        return steps;
    }

    public List<Indication> getIndications() {
        return indications;
    }

    public Building getBuilding() {
        return building;
    }

    public Collection<Floor> getBuildingFloors() {
        return buildingFloors;
    }

    public List getRestrictions() {
        return restrictions;
    }

    public Poi getPoiTo() {
        return poiTo;
    }

    /**
     * A route without steps gives null here rather than an exception, and getFrom and getTo rely
     * on that.
     */
    public RouteStep getFirstStep() {
        return steps.isEmpty() ? null : steps.get(0);
    }

    public RouteStep getLastStep() {
        return steps.isEmpty() ? null : steps.get(steps.size() - 1);
    }

    /**
     * The step with the given id (ids start at 1), or null.
     */
    public RouteStep getStep(int id) {
        // A linear scan in list order; with duplicate ids the first match wins, and an id that no
        // step has, such as 0, gives null.
        for (RouteStep step : steps) {
            if (step.getId() == id) {
                return step;
            }
        }
        return null;
    }

    /** Where the route starts, or null for a route without steps. */
    public Point getFrom() {
        RouteStep first = getFirstStep();
        return first == null ? null : first.getFrom();
    }

    /** Where the route ends, or null for a route without steps. */
    public Point getTo() {
        RouteStep last = getLastStep();
        return last == null ? null : last.getTo();
    }

    /**
     * Floor levels and coordinate conversion of the building the route runs through.
     */
    public RouteFloorInfo getRouteInfo() {
        // Builds a new RouteFloorInfo on every call from the current building and floors; for a
        // route made by fromMap these are a null building and an empty floor list.
        return new RouteFloorInfo(buildingFloors, building);
    }

    /**
     * The indication to give once the step with the given id is walked: the first indication
     * that starts at a later step, or {@link Indication#END} when none is left.
     */
    public Indication indicationForNextStep(int stepId) {
        // The first indication in list order whose origin step is greater than stepId wins, so
        // this finds the next one only while indications are sorted by origin. With origins 1, 4
        // and 7, a stepId of 4 gives the indication at 7, and a stepId of 7 gives END.
        for (Indication indication : indications) {
            if (indication.getStepIdxOrigin() > stepId) {
                return indication;
            }
        }
        return Indication.END;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Route route = (Route) o;
        // steps and indications are never null after the constructor, so they are compared
        // directly; request and building need null-safe checks.
        if (!steps.equals(route.steps)) return false;
        if (!indications.equals(route.indications)) return false;
        if (request != null ? !request.equals(route.request) : route.request != null) return false;
        return building != null ? building.equals(route.building) : route.building == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, in the same order.
        int result = steps.hashCode();
        result = 31 * result + indications.hashCode();
        result = 31 * result + (request != null ? request.hashCode() : 0);
        result = 31 * result + (building != null ? building.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Route{" +
                "steps=" + steps +
                ", indications=" + indications +
                ", building=" + building +
                '}';
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        List<Object> stepMaps = new ArrayList<>();
        for (RouteStep step : steps) {
            stepMaps.add(step.toMap());
        }
        map.put(STEPS, stepMaps);
        List<Object> indicationMaps = new ArrayList<>();
        for (Indication indication : indications) {
            indicationMaps.add(indication.toMap());
        }
        map.put(INDICATIONS, indicationMaps);
        // getFrom and getTo are null for a route without steps, and the map then holds null under
        // FROM and TO.
        map.put(FROM, getFrom() != null ? getFrom().toMap() : null);
        map.put(TO, getTo() != null ? getTo().toMap() : null);
        // The building and the destination are stored only by identifier; POI_TO_IDENTIFIER is
        // left out entirely when there is no destination.
        map.put(BUILDING_IDENTIFIER, building != null ? building.getIdentifier() : null);
        if (poiTo != null) {
            map.put(POI_TO_IDENTIFIER, poiTo.getIdentifier());
        }
        return map;
    }

    /**
     * Rebuilds the steps and indications of a route from a map made by {@link #toMap()}; the
     * request, building and floors are not in the map and stay unset.
     */
    public static Route fromMap(Map<String, Object> map) {
        List<RouteStep> steps = new ArrayList<>();
        Object stepMaps = map.get(STEPS);
        // A missing or non-list STEPS value leaves the step list empty instead of failing; each
        // element must be a map, or the cast throws a ClassCastException.
        if (stepMaps instanceof List) {
            for (Object step : (List<?>) stepMaps) {
                steps.add(RouteStep.fromMap((Map<String, Object>) step));
            }
        }
        List<Indication> indications = new ArrayList<>();
        Object indicationMaps = map.get(INDICATIONS);
        if (indicationMaps instanceof List) {
            for (Object indication : (List<?>) indicationMaps) {
                indications.add(Indication.fromMap((Map<String, Object>) indication));
            }
        }
        // Only STEPS and INDICATIONS are read; the Builder turns the unset floors and restrictions
        // into empty lists and leaves the other fields null.
        return new Builder().steps(steps).indications(indications).build();
    }
}
