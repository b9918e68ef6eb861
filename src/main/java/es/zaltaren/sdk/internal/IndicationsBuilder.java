/*
 * Turns a route, given as a list of steps, into turn-by-turn indications. One indication is made
 * per step from the signed turn into that step, then the list goes through the default filter
 * chain. Turns come from atan2 of a cross product and a dot product, so each lies between minus pi
 * and pi.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class IndicationsBuilder {

    public final IndicationFactory indicationFactory;
    public final IndicationFilterChain filters;

    public IndicationsBuilder() {
        indicationFactory = new IndicationFactory();
        filters = IndicationFilterChain.createDefault();
    }

    public List<Indication> buildIndications(List<RouteStep> path,
                                             Map<String, Integer> poisDistance,
                                             Angle initialAngle) {
        // An empty path returns an immutable empty list and no filter runs.
        if (path.isEmpty()) {
            return Collections.emptyList();
        }

        List<Indication> indications = new ArrayList<>();

        // Turn between the initial heading and the first step
        double initialTurn;
        if (initialAngle != null) {
            double heading = initialAngle.radiansMinusPiPi();
            CartesianCoordinate from = path.get(0).getFrom().getCartesianCoordinate();
            CartesianCoordinate to = path.get(0).getTo().getCartesianCoordinate();
            double cos = Math.cos(heading);
            double sin = Math.sin(heading);
            double dx = to.getX() - from.getX();
            double dy = to.getY() - from.getY();
            // Signed angle from the heading vector (cos, sin) to the first step; e.g. heading 0
            // with a step dx=1, dy=0 gives atan2(0, 1) = 0, and dx=0, dy=1 gives atan2(1, 0) =
            // pi/2.
            initialTurn = Math.atan2(cos * dy - sin * dx, sin * dy + cos * dx);
        } else {
            // Without an initial heading the first step counts as straight ahead.
            initialTurn = 0.0;
        }
        indications.add(indicationFactory.createIndication(initialTurn, path.get(0), poisDistance));

        // Turn between each pair of consecutive steps
        for (int i = 1; i < path.size(); i++) {
            RouteStep previous = path.get(i - 1);
            RouteStep current = path.get(i);
            double turn;
            // A step that follows a floor change gets turn 0 instead of a planar angle.
            if (previous.hasFloorChange()) {
                turn = 0.0;
            } else {
                CartesianCoordinate previousFrom = previous.getFrom().getCartesianCoordinate();
                CartesianCoordinate previousTo = previous.getTo().getCartesianCoordinate();
                CartesianCoordinate currentFrom = current.getFrom().getCartesianCoordinate();
                CartesianCoordinate currentTo = current.getTo().getCartesianCoordinate();
                double previousDx = previousTo.getX() - previousFrom.getX();
                double previousDy = previousTo.getY() - previousFrom.getY();
                double currentDx = currentTo.getX() - currentFrom.getX();
                double currentDy = currentTo.getY() - currentFrom.getY();
                // Same cross/dot form between step vectors; e.g. previous (1,0), current (0,1)
                // gives atan2(1, 0) = pi/2, while turning back along (-1,0) gives atan2(0, -1) =
                // pi.
                turn = Math.atan2(previousDx * currentDy - previousDy * currentDx,
                        previousDy * currentDy + previousDx * currentDx);
            }
            indications.add(indicationFactory.createIndication(turn, path.get(i), poisDistance));
        }

        // Each filter gets the previous filter's output, so filter order in the chain changes the
        // result.
        for (IndicationFilter filter : filters.filters) {
            indications = filter.filterIndications(indications);
        }

        return indications;
    }

}
