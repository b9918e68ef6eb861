/*
 * Runnable that loads a floor's calibrated areas and hands them to the handler, with every
 * cartesian point also given a geographic coordinate. run builds a cache-aware fetcher for the
 * floor's calibrated_areas.json, selects a server-first cache strategy and queues the fetch on the
 * repository's data executor. When the list arrives, the callback converts each area's points with
 * a CoordinateConverter built from the building's dimensions, center and rotation. It then
 * rebuilds each area with those points and passes the new list on.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.List;

public class Place implements Runnable {

    public final DataManager source;
    public final Handler handler;

    public final Floor floor;
    public final Building building;

    public Place(DataManager dataManager, Floor floor, Handler handler, Building building){
        this.source = dataManager;
        this.floor = floor;
        this.handler = handler;
        this.building = building;
    }

    @Override
    public void run() {
        BuildingDownloader repository = this.source.repository;
        Floor floor = this.floor;
        // Only success is overridden here; failures follow ForwardingHandler's own handling.
        ForwardingHandler callback = new ForwardingHandler(this.handler) {
            @Override
            public void onSuccess(Object result) {
                List areas = (List) result;
                Building building = Place.this.building;
                Floor areaFloor = Place.this.floor;
                ArrayList converted = new ArrayList<>();
                // One converter serves the whole response, since every area shares the same
                // building frame.
                CoordinateConverter converter = new CoordinateConverter(building.getDimensions(),
                        building.getCenter(), building.getRotation());
                for (CartesianCalibrationArea area : (List<CartesianCalibrationArea>) areas) {
                    ArrayList<Point> points = new ArrayList<>();
                    // Example: in a building 50 high, a point at y = 10 is converted as y = 40,
                    // while x is passed unchanged.
                    for (CartesianCoordinate cartesian : area.cartesianPoints) {
                        // The y axis is flipped before converting to geographic coordinates
                        Coordinate coordinate = converter.toCoordinate(new CartesianCoordinate(cartesian.getX(),
                                building.getDimensions().getHeight() - cartesian.getY()));
                        // Each point keeps its original cartesian coordinate beside the converted
                        // one and is tagged with the floor's building and floor identifiers.
                        points.add(new Point(areaFloor.getBuildingIdentifier(), areaFloor.getIdentifier(),
                                coordinate, cartesian));
                    }
                    // The area is rebuilt through its builder with the converted points in place
                    // of the originals.
                    CartesianCalibrationArea.CartesianCalibrationBuilder builder =
                            new CartesianCalibrationArea.CartesianCalibrationBuilder(area).withPoints(points);
                    converted.add(new CartesianCalibrationArea(builder));
                }
                Place.this.handler.onSuccess(converted);
            }
        };
        String path = ZaltarenUtils.buildingFloorPath(floor.getBuildingIdentifier(), floor.getIdentifier(),
                "calibrated_areas.json");
        BuildingCacheManager cacheManager = (BuildingCacheManager) repository.storage;
        // The cache must be initialized before its buildingCache is handed to the fetcher.
        cacheManager.checkInitialized();
        CacheAwareFetcher request = new CacheAwareFetcher<>(repository.httpClient, ApiEndpoints.CALIBRATED_AREA, path,
                cacheManager.buildingCache, null, new StreamToStringReader(),
                new BaseJsonAdapter<>(new CalibratedAreaParser()), "fetchCalibratedArea");
        // The options select the SERVER_FIRST cache strategy for this fetch.
        NetworkOptions options = new NetworkOptionsImpl.Builder()
                .setCacheStrategy(NetworkOptions.CacheStrategy.SERVER_FIRST).build();
        // The floor identifier is the request argument, and the call joins the data executor's
        // serial queue rather than running at once.
        repository.dataExecutor.execute(RequestFactory.create(new RequestOptions.ImageRequestOptions(), options),
                new MainThreadHandler(repository, callback), request, new String[]{floor.getIdentifier()},
                repository.context);
    }
}
