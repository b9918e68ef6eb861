/*
 * Computes indoor routes and delivers each result through ServiceLocator.mainHandler.
 * requestDirections validates the request, and it reports a bad request as a 3031 ROUTE error with
 * a false return. If the cached building matches the origin's building, it routes straight away,
 * first fetching the destination POI when one is named. In every accepted case it still starts a
 * building fetch with a DirectionsHandler, telling it whether a route was already started.
 * calculateRoute turns the calculator's steps into floor-aware indications and a Route.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.directions.DirectionsManager;
import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.utils.Handler;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DirectionsManagerImpl implements DirectionsManager {

    public static final String TAG = "j5";

    public final BuildingDownloader repository;
    /**
     * Cached building and its model, used for routing without a download when the building
     * identifier matches the request's origin.
     */
    public Building2 building;
    public Label buildingModel;

    public DirectionsManagerImpl(BuildingDownloader repository) {
        this.repository = repository;
    }

    @Override
    public boolean requestDirections(DirectionsRequest request, Handler<Route> callback) {
        // A null request throws to the caller. Every other invalid request is reported through the
        // callback and a false return.
        if (request == null) {
            throw new IllegalArgumentException("request was null");
        }

        try {
            validate(request);
        } catch (IllegalArgumentException e) {
            e.getMessage();

            // The validation message becomes the error message. For example, a request whose
            // origin is outdoors posts code 3031 with "request.getFrom() was not indoor".
            SdkError.SdkErrorBuilder builder = new SdkError.SdkErrorBuilder();
            builder.code = 3031;
            builder.message = e.getMessage();
            builder.domain = Error.Domain.ROUTE;
            postFailure(callback, new SdkError(builder));
            return false;
        }

        boolean fetchMapFromRemote = true;
        // getFrom() is non-null here because validate rejects a null origin.
        if (this.building != null
                && request.getFrom().getBuildingIdentifier().equals(this.building.getIdentifier())) {
            if (request.getPoiToIdentifier() != null) {
                fetchPoiAndRoute(request, callback, this.building, this.buildingModel);
            } else {
                calculateRoute(request, callback, this.building, this.buildingModel, null);
            }
            // False tells the DirectionsHandler built below that a route from the cached building
            // was already started.
            fetchMapFromRemote = false;
        }

        String buildingIdentifier = request.getFrom().getBuildingIdentifier();
        // The fetch below runs even after a cached route was started, with image preloading turned
        // off.
        NetworkOptions localNetworkOptions = new NetworkOptionsImpl.Builder()
                .setPreloadImages(false)
                .build();
        RequestNetworkOptions options = RequestFactory.create(new RequestOptions.ImageRequestOptions(), localNetworkOptions);
        DirectionsHandler loadHandler = new DirectionsHandler(this, buildingIdentifier, options, fetchMapFromRemote, request, callback);
        repository.fetchBuildings(options, loadHandler);

        return true;
    }

    /**
     * Throws IllegalArgumentException on the first broken rule. The origin must be set and indoor.
     * Either a destination point or a non-empty POI identifier must be given. A destination point
     * must be indoor and in the same building as the origin. A null request passes without checks.
     */
    public void validate(DirectionsRequest request) {
        if (request != null) {
            Point from = request.getFrom();
            Point to = request.getTo();
            String poiTo = request.getPoiToIdentifier();

            if (from == null) {
                throw new IllegalArgumentException("request.getFrom() was null");
            }
            if (to == null && poiTo == null) {
                throw new IllegalArgumentException("request.getTo() was null");
            }
            // A null POI identifier is allowed when a destination point is given, but an empty one
            // is always rejected.
            if (poiTo != null && poiTo.equals("")) {
                throw new IllegalArgumentException("request.getPoiTo() was empty");
            }
            if (from.isOutdoor()) {
                throw new IllegalArgumentException("request.getFrom() was not indoor");
            }

            // Requests that target only a POI skip the building check, because the POI's position
            // is not known until fetchPoiAndRoute fetches it.
            if (to != null) {
                if (to.isOutdoor()) {
                    throw new IllegalArgumentException("request.getTo() was not indoor");
                }
                if (!from.getBuildingIdentifier().equals(to.getBuildingIdentifier())) {
                    //Multibuilding not supported
                    throw new IllegalArgumentException(
                            "request.getFrom() and request.getTo() are in different buildings."
                                    + " Routing between different buildings is not supported yet");
                }
            }
        }
    }

    /**
     * Runs the RouteCalculator over model.value synchronously and posts either one failure or one
     * Route to the callback. poiTo is null for routes to a plain point.
     */
    public final void calculateRoute(DirectionsRequest request, Handler<Route> callback, Building2 building, Label model, Poi poiTo) {
        RouteCalculator calculator =new RouteCalculator(building);
        HashMap<String, Object> resulCalculator;
        try {
            resulCalculator = calculator.calculateRoute(model.value,request);
        } catch (RouteCalculator.RouteException ex) {
            SdkError.SdkErrorBuilder builder = new SdkError.SdkErrorBuilder();
            // A search failure carries its own code; a graph that can't be read gives 3041.
            builder.code = ex.code != 0 ? ex.code : 3041;
            builder.message = ex.code != 0 ? ex.getMessage() : "There is no graph created in Dashboard";
            builder.domain = Error.Domain.ROUTE;
            postFailure(callback, new SdkError(builder));
            // Returning here keeps a failed calculation from also posting a route.
            return;

        }
        // The calculator's result map is read by key, and the values are unchecked raw lists. A
        // missing key yields null.
        List restrictions = (List) resulCalculator.get("restrictions");
        List<Indication> indications = null;
        List oldSteps = (List) resulCalculator.get("oldSteps");
        System.currentTimeMillis();

        IndicationsBuilder builder = new IndicationsBuilder();
        // A building with no floor list gets an empty indications list instead of a call to the
        // IndicationsBuilder.
        if (building.floors == null) {
            //There are no floors, then there are no indications
            indications = Collections.emptyList();
        } else {
            // Maps each floor identifier to its level, in the order building.floors iterates, so
            // indications can relate steps to floor levels.
            MapSupport.OrderedMap<String, Integer> orderedFloors = new MapSupport.OrderedMap<>(building.floors.size());
            for (Floor floor : (Collection<Floor>) building.floors) {
                orderedFloors.put(floor.getIdentifier(), floor.getLevel());
            }
            // The request's starting bearing is passed along with the steps and floors.
            indications = builder.buildIndications(oldSteps, orderedFloors, request.getBearingFrom());
        }
        for (Indication ind : indications) {
        }

        System.currentTimeMillis();

        Route route = new Route.Builder()
                .request(request)
                .steps(oldSteps)
                .indications(indications)
                .building(building)
                .buildingFloors(building.floors)
                .restrictions(restrictions)
                .poiTo(poiTo)
                .build();
        // postRoute hands the route to the main handler, so the callback runs later on that
        // handler's thread.
        postRoute(callback, route);

    }

    public static void notifySuccess(Handler<Route> callback, Route route) {
        callback.onSuccess(route);
    }

    public final void postRoute(final Handler<Route> callback, final Route route) {
        // The lambda captures callback and route, and onSuccess runs when the main handler
        // processes the posted task, not inside this call.
        ServiceLocator.mainHandler.post(() -> notifySuccess(callback, route));
    }

    public static void notifyFailure(Handler<Route> callback, Error error) {
        callback.onFailure(error);
    }

    public final void postFailure(final Handler<Route> callback, final Error error) {
        // Failures take the same path, so even validation errors found synchronously reach the
        // callback only after requestDirections has returned.
        ServiceLocator.mainHandler.post(() -> notifyFailure(callback, error));
    }

    // It is necessary to first download the POI and then use its coordinates to calculate the route
    public final void fetchPoiAndRoute(final DirectionsRequest request, final Handler<Route> callback,
            final Building2 building, final Label buildingModel) {
        // Uses the same options as the building fetch in requestDirections: image preloading off.
        NetworkOptions localNetworkOptions = new NetworkOptionsImpl.Builder().setPreloadImages(false).build();
        RequestNetworkOptions options = RequestFactory.create(new RequestOptions.ImageRequestOptions(), localNetworkOptions);
        repository.fetchBuildingIndoorPois(
                building.getIdentifier(),
                request.getPoiToIdentifier(),
                options,
                new Handler<Collection<Poi>>() {
                    @Override
                    public void onSuccess(Collection<Poi> pois) {
                        // Takes the first POI whose identifier equals the requested one and
                        // ignores any later matches.
                        for (Poi poi : pois) {
                            if (poi.getIdentifier().equals(request.getPoiToIdentifier())) {
                                // Copies the request with its destination replaced by the POI's
                                // position, so calculateRoute gets a point-to-point request.
                                final DirectionsRequest poiToRequest =
                                        new DirectionsRequest.Builder(request).to(poi.getPosition()).build();
                                calculateRoute(poiToRequest, callback, building, buildingModel, poi);
                                return;
                            }
                        }
                        // Reached when no POI matches, including an empty collection, and posts
                        // RouteErrors.poiNotFound().
                        postFailure(callback, RouteErrors.poiNotFound());
                    }

                    @Override
                    public void onFailure(Error error) {
                        // A failed POI fetch is wrapped by RouteErrors.buildingInfoError and never
                        // reaches calculateRoute.
                        postFailure(callback, RouteErrors.buildingInfoError(error));
                    }
                });
    }
}
