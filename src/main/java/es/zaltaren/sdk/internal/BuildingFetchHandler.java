package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.internal.util.BuildingCustomFieldsUtils;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Continues a positioning request once the building list arrives: it finds the requested building,
 * adjusts the request, then either fetches POIs first or starts positioning.
 */
public class BuildingFetchHandler implements Handler {
    public final PositionRequestManager owner;
    public final LocationRequest request;
    public final LocationListener listener;
    public final long startTimeMillis;
    public final boolean cacheEnabled;
    public final long timeoutMillis;

    public BuildingFetchHandler(PositionRequestManager owner, LocationRequest request, LocationListener listener,
                         long startTimeMillis, boolean cacheEnabled, long timeoutMillis) {
        this.owner = owner;
        this.request = request;
        this.listener = listener;
        this.startTimeMillis = startTimeMillis;
        this.cacheEnabled = cacheEnabled;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void onSuccess(Object result) {
        Building2 building = null;
        for (Building2 b : (List<Building2>) result) {
            // The building identifier is compared exactly; the first match wins.
            if (b.getIdentifier().equals(request.getBuildingIdentifier())) {
                building = b;
                break;
            }
        }

        if (building == null) {
            // Error 8006 is reported when no building in the list matches.
            PositionRequestManager.handleError(owner, ZaltarenUtils.locationError(8006, "The building is not found"), listener);
        } else {
            LocationRequest.Builder builder = new LocationRequest.Builder(request);
            // Beacon filters defined in the building's custom fields are added to those from the
            // caller.
            builder.addBeaconFilters(BuildingCustomFieldsUtils.getBeaconFiltersFromCustomFields(building));
            LocationRequest newRequest = builder.build();
            List<org.altbeacon.beacon.Identifier> uuids = ZaltarenUtils.toBeaconIdentifiers(newRequest.getBeaconFilters());
            owner.state.beaconIdentifiers = uuids;
            // debugMode is a global flag here set from the building's virtual-MAC setting, so it
            // changes for every later user of SdkSettings.
            SdkSettings.debugMode = BuildingCustomFieldsUtils.isWifiVirtualMacSupportEnabled(building);
            listener.onStatusChanged(LocationStatus.PREPARING_POSITIONING_MODEL);
            if (request.isLocationDelimitedByRoute()) {
                LocationRequest.Builder routeBuilder;
                // A route-delimited request with no route points takes the route already assigned
                // to this device in the building.
                if (request.getRoutePoints().size() == 0) {
                    List<Point> points = building.routePointsForDevice(ZaltarenSdk.getDeviceID());
                    routeBuilder = new LocationRequest.Builder(newRequest).addRoutePoints(points);
                } else {
                    routeBuilder = new LocationRequest.Builder(newRequest).addRoutePoints(request.getRoutePoints());
                }
                newRequest = routeBuilder.build();
            }
            if (request.isPreloadInfo()) {
                owner.client.preload(new ArrayList<>(building.floors), new RequestOptions(new RequestOptions.Builder()).configure(null));
            }
            MarkerInterface cacheManager = ServiceLocator.cacheManager;
            // Power-proximity buildings fetch indoor POIs first, using a timed cache, and the POI
            // handler goes on with positioning; other buildings start positioning at once from the
            // graph plan model.
            if (BuildingCustomFieldsUtils.isPowerProximity(building)) {
                NetworkOptions options = new NetworkOptionsImpl.Builder()
                        .setCacheStrategy(NetworkOptions.CacheStrategy.TIMED_CACHE).build();
                RequestOptions requestOptions = OptionsMapping.Network.toRequestOptions(new RequestOptions.Builder(), options);
                CommunicationManager client = owner.client;
                String buildingIdentifier = newRequest.getBuildingIdentifier();
                IndoorPoisFetchHandler poisHandler = new IndoorPoisFetchHandler(owner, listener, newRequest, timeoutMillis, startTimeMillis, cacheEnabled);
                String path = ZaltarenUtils.buildPath(buildingIdentifier, "data/points_of_interest.json");
                NetworkClient networkClient = client.networkClient;
                Endpoints.Endpoint endpoint = Endpoints.indoorPois;
                BuildingCacheManager clientCache = (BuildingCacheManager) client.cacheManager;
                clientCache.checkInitialized();
                CacheStorage storage = clientCache.storage;
                IndoorPoisParser parser = new IndoorPoisParser();
                BuildingIndoorPoisSaver saver = new BuildingIndoorPoisSaver();
                SavingProcessor savingProcessor = new SavingProcessor<>(saver);
                CachedRequest poisRequest = new CachedRequest<>(networkClient, endpoint, path, storage, parser, savingProcessor,
                        "fetchBuildingIndoorPoisWaitingToSaveCache");
                client.requestExecutor.execute(requestOptions, new ClientCallback(client, poisHandler), poisRequest,
                        new String[]{buildingIdentifier}, client.callbackHandler);
            } else {
                Object creator = ParcelableRoute.CREATOR;
                String graphPlanIdentifier = building.graphPlan.identifier;
                BuildingCacheManager buildingCacheManager = (BuildingCacheManager) cacheManager;
                buildingCacheManager.checkInitialized();
                // The model directory is made under buildings/<graphPlanId>/model in the cache
                // directory if it is missing.
                String graphPlanDirectory = FileUtils2.ensureDirectory(buildingCacheManager.cacheDir, "buildings/" + graphPlanIdentifier + "/model").getAbsolutePath();
                GraphPlan graphPlan = building.graphPlan;
                ParcelableRoute route = new ParcelableRoute(graphPlanDirectory, new String[0], graphPlan.identifier, graphPlan, ModelMode.NORMAL);
                PositionRequestManager.startPositioning(owner, timeoutMillis, route, startTimeMillis, listener, request, cacheEnabled);
            }
        }
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        PositionRequestManager.handleError(owner, error, listener);
    }
}
