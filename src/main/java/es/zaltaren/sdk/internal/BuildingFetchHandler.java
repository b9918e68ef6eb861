/*
 * Continues a positioning request once the list of buildings has arrived. It picks the building
 * whose identifier matches the request and adds that building's beacon filters to a copy of the
 * request. When the request asks for it, it also adds route points and starts a floor image
 * download. It then starts positioning by one of two paths: after an indoor POI fetch for
 * power-proximity buildings, or directly from the building's model directory in the cache. A
 * missing building and a failed fetch both end in PositionRequestManager.handleError.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.internal.util.BuildingCustomFieldsUtils;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.BeaconFilter;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.List;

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
        // The result is cast to a list of Building2 and the first building with an equal
        // identifier wins; no match gives error 8006.
        for (Building2 b : (List<Building2>) result) {
            if (b.getIdentifier().equals(request.getBuildingIdentifier())) {
                building = b;
                break;
            }
        }

        if (building == null) {
            PositionRequestManager.handleError(owner, ZaltarenUtils.locationError(8006, "The building is not found"), listener);
        } else {
            LocationRequest.Builder builder = new LocationRequest.Builder(request);
            builder.addBeaconFilters(BuildingCustomFieldsUtils.getBeaconFiltersFromCustomFields(building));
            LocationRequest newRequest = builder.build();
            // UUIDs come from every filter of the enriched request, including filters already on
            // the original request, and they replace owner.state.listeners.
            List<org.altbeacon.beacon.Identifier> uuids = new ArrayList<>();
            for (BeaconFilter filter : newRequest.getBeaconFilters()) {
                uuids.add(org.altbeacon.beacon.Identifier.parse(filter.uuid));
            }
            owner.state.listeners = uuids;
            // This is a static flag, so the value from the last building handled applies to all
            // code that reads SdkSettings.debugMode.
            SdkSettings.debugMode = BuildingCustomFieldsUtils.isWifiVirtualMacSupportEnabled(building);
            listener.onStatusChanged(LocationStatus.PREPARING_POSITIONING_MODEL);
            if (request.isLocationDelimitedByRoute()) {
                LocationRequest.Builder routeBuilder;
                // With no route points on the request, the building's points for this device's ID
                // are used; otherwise the request's own points are copied. Both builders start
                // from newRequest, so the added beacon filters are kept.
                if (request.getRoutePoints().size() == 0) {
                    List<Point> points = building.routePointsForDevice(String.valueOf(ZaltarenSdk.getDeviceID()));
                    routeBuilder = new LocationRequest.Builder(newRequest).addRoutePoints(points);
                } else {
                    routeBuilder = new LocationRequest.Builder(newRequest).addRoutePoints(request.getRoutePoints());
                }
                newRequest = routeBuilder.build();
            }
            if (request.isPreloadInfo()) {
                // The floor image download is started and not waited for; positioning goes on at
                // once.
                owner.client.downloadFloorImages(new ArrayList<>(building.floors), RequestFactory.create(new RequestOptions.ImageRequestOptions(), null));
            }
            BuildingCacheManager cacheManager = (BuildingCacheManager) owner.client.storage;
            // For power-proximity buildings the POIs are fetched with a timed cache, and
            // PoiBeaconCallback carries newRequest, the timeout and the start time on to the next
            // step.
            if (BuildingCustomFieldsUtils.isPowerProximity(building)) {
                NetworkOptions options = new NetworkOptionsImpl.Builder()
                        .setCacheStrategy(NetworkOptions.CacheStrategy.TIMED_CACHE).build();
                RequestNetworkOptions requestOptions = RequestFactory.create(new RequestOptions.ImageRequestOptions(), options);
                String buildingIdentifier = newRequest.getBuildingIdentifier();
                PoiBeaconCallback poisHandler = new PoiBeaconCallback(owner, listener, newRequest, timeoutMillis, startTimeMillis, cacheEnabled);
                owner.client.fetchBuildingIndoorPois(buildingIdentifier, null, requestOptions, poisHandler);
            } else {
                Building3 graphPlan = building.extras;
                String graphPlanIdentifier = graphPlan.identifier;
                // The cache manager is checked for initialization before its cacheDir is read, and
                // the model path is "buildings/<graph plan id>/model" under that directory.
                cacheManager.checkInitialized();
                String graphPlanDirectory = FileUtils2.ensureDirectory(cacheManager.cacheDir, "buildings/" + graphPlanIdentifier + "/model").getAbsolutePath();
                ParcelableRoute route = new ParcelableRoute(graphPlanDirectory, new String[0], building.getIdentifier(), graphPlan, ScanMode.NORMAL);
                PositionRequestManager.startPositioning(owner, timeoutMillis, route, startTimeMillis, listener, newRequest, cacheEnabled);
            }
        }
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        PositionRequestManager.handleError(owner, error, listener);
    }
}
