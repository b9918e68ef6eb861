package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.RouteStep;

import java.util.Arrays;
import java.util.List;

public class RouteStepsBuilder {
    // Walks the points backwards so that each step knows the distance still left to the goal.
    public static List<RouteStep> buildRouteSteps(List<? extends Point> list) {
        // There is one step fewer than points. A single point gives an empty list, and an empty
        // list throws on the negative size.
        RouteStep[] routeStepArr = new RouteStep[(list.size() - 1)];
        RouteStep routeStep = null;
        int length = routeStepArr.length;
        for (int size = list.size() - 1; size >= 0; size--) {
            Point point = (Point) list.get(size);
            // The step for the last point gets id length+1 and is never stored. After that each id
            // drops by one, so index i holds id i+1. With three points, ids 1 and 2 are stored.
            int id = routeStep == null ? length : routeStep.getId() - 2;
            double distanceTo = routeStep == null ? 0.0d : point.getCartesianCoordinate().distanceTo(routeStep.getFrom().getCartesianCoordinate());
            double distanceToGoal = routeStep == null ? 0.0d : routeStep.getDistanceToGoal();
            // The floor-change distance is this segment alone when the next step changes floor.
            // Otherwise it is the next step's value plus this segment, or null when no change lies
            // ahead. The step of the goal point has no end and changes no floor.
            RouteStep build = new RouteStep.Builder().from(point).to(routeStep == null ? null : routeStep.getFrom()).id(id + 1).isLast(distanceToGoal == 0.0d).distance(distanceTo).distanceToEnd(distanceTo + distanceToGoal).distanceToFloorChange((routeStep == null || routeStep.getTo() == null || routeStep.getFrom().getFloorIdentifier().isEmpty() || routeStep.getTo().getFloorIdentifier().isEmpty() || routeStep.getFrom().getFloorIdentifier().equals(routeStep.getTo().getFloorIdentifier())) ? routeStep == null ? null : routeStep.getDistanceToFloorChange() == null ? null : Double.valueOf(routeStep.getDistanceToFloorChange().doubleValue() + distanceTo) : Double.valueOf(distanceTo)).build();
            if (id < length) {
                routeStepArr[id] = build;
            }
            routeStep = build;
        }
        return Arrays.asList(routeStepArr);
    }
}
