package es.zaltaren.sdk.directions;

import es.zaltaren.sdk.error.CommonErrorConstant;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.utils.Handler;

/**
 * Error codes below are in the 30xx range, each step of ten marking a distinct failure.
 */
public interface DirectionsManager {

    /**
     * Requests a route for the given {@link DirectionsRequest}.
     */
    boolean requestDirections(DirectionsRequest request, Handler<Route> handler);

    /**
     * Error code constants.
     */
    interface Code extends CommonErrorConstant.Code {
        /**
         * The building request failed.
         */
        int BUILDING_REQUEST_FAILED = 3011;
        /**
         * No routes available between the given coordinates.
         */
        int ROUTE_NOT_FOUND = 3021;
        /**
         * Invalid parameters in DirectionRequest.
         */
        int INVALID_REQUEST = 3031;
        /**
         * The {@link DirectionsManager} couldn't find a navigation graph for
         * the building.
         */
        int GRAPH_NOT_FOUND = 3041;
        /**
         * There exists no route between the two points,
         * so no path could be computed.
         */
        int GRAPH_BETWEEN_TWO_POINTS_NOT_FOUND = 3051;
        /**
         * No path could be computed because either your origin or destination point
         * is inside one of the excluded regions.
         */
        int ORIGIN_OR_DESTINATION_EXCLUDED = 3061;
    }

    interface PropertyKey extends CommonErrorConstant.PropertyKey {
    }
}
