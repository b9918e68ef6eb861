/*
 * Builds an Indication for a route step, passing the destination floor index and its difference
 * from the origin's index, e.g. floors 1 to 3 give 2 and 3.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.RouteStep;

import java.util.Map;

public class IndicationFactory {
    public final Indication createIndication(double azimuth, RouteStep s, Map<String, Integer> floorIndexes) {
        int fromFloorIdx = floorIndexes.get(s.getFrom().getFloorIdentifier());
        int toFloorIdx = floorIndexes.get(s.getTo().getFloorIdentifier());

        return new Indication(s.getId(), azimuth, s.getDistance().doubleValue(), toFloorIdx - fromFloorIdx, Integer.valueOf(toFloorIdx));
    }
}
