/*
 * Builds and dispatches the SDK's building-related requests: building info and model info, path
 * graphs, geofences, POIs and POI categories, images, scans, remote configurations, plus a few
 * write calls and logout. Most reads pair the shared HttpClient with an endpoint, a cache file
 * name and a store from the BuildingCacheManager behind storage. Each such request is wrapped in a
 * CacheAwareFetcher or CachedRequest and handed to dataExecutor for JSON data or imageExecutor for
 * images, together with the endpoint arguments. Writes (PATCH, PUT, multipart) go straight to the
 * HTTP layer, with callbacks wrapped in a MainThreadHandler.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import es.zaltaren.sdk.communication.HttpRequestExecutor;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.calibration.CalibrationScans;
import es.zaltaren.sdk.model.calibration.ScansType;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.model.organization.OrganizationTheme;
import es.zaltaren.sdk.utils.Handler;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import es.zaltaren.sdk.internal.RequestFactory;

public class BuildingDownloader {
    public static final String TAG = "o1";
    public final HttpRequestExecutor httpRequestExecutor;
    public Context context;
    public HttpClient httpClient;
    /**
     * Every cache-backed method casts this to BuildingCacheManager, so it must be one.
     */
    public MarkerInterface storage;
    public TaskManager dataExecutor;
    public TaskManager imageExecutor;

    public BuildingDownloader(Context context,
            HttpClient httpClient,

            HttpRequestExecutor httpRequestExecutor,
            MarkerInterface storage,

            TaskManager dataExecutor,
            TaskManager imageExecutor
    ) {
        // Keeps the application context rather than the caller's, so a long-lived downloader does
        // not hold on to a shorter-lived Context.
        this.context = context.getApplicationContext();
        this.httpClient = httpClient;

        this.httpRequestExecutor = httpRequestExecutor;
        this.storage = storage;

        this.dataExecutor = dataExecutor;

        this.imageExecutor = imageExecutor;
    }

    /**
     * Request a building`s image from the network and cached it.
     *
     * @param url the url of the image.
     * @param handler the handler that will be notified with the building`s image or with a error
     * if it fails.
     */
    public void fetchBuildingImage(String buildingId, URL url,
            RequestNetworkOptions options,
            Handler<? super Bitmap> handler) {
        // Images are cached per building; the entry name is the last term of the URL.
        CacheStore cacheStore = ((BuildingCacheManager)storage).getBuildingImages(buildingId);

        final CachedRequest<Bitmap> request = new CachedRequest<>(
                httpClient,
                url.asStringURL(),
                url.getLastTerm(),
                cacheStore,
                new BitmapDecoder(),
                "fetchBuildingImage");
        // Image requests take no endpoint arguments because the full URL is already resolved.
        imageExecutor.execute(options, handler, request, null, context);
    }


    /**
     * Request a building`s information from the network and cached it.
     *
     * @param handler the handler that will be notified with the building`s information or with a
     * error if it fails.
     */
    public void fetchBuildingInfo(String buildingId, RequestNetworkOptions options,
            Handler<? super BuildingInfoImpl> handler) {

        // The cache file sits under this building's path. fetchBuildingModelInfo uses the same
        // file name with a different parser.
        final String fileName = ZaltarenUtils.buildingPath(buildingId, "building_info.json");

        EventTelemetry.logEvent("Thread fetchBuildingInfo: "+Thread.currentThread().getName(), "thread_info");
        BuildingCacheManager cacheManager = (BuildingCacheManager) storage;
        // The cache must be initialized (for the current account) before buildingCache is read in the constructor call below. Every
        // cache-backed method here calls it first.
        cacheManager.checkInitialized();
        final CacheAwareFetcher<BuildingInfoImpl> request
                = new CacheAwareFetcher<>(
                httpClient,
                ApiEndpoints.BUILDING,
                fileName,
                cacheManager.buildingCache,
                null,
                new StreamToStringReader(),
                new CartographyParsers.BuildingParser(),
                "fetchBuildingInfo");

        // Sends view=compact as a query parameter alongside the building id path argument.
        StringHashMap params = new StringHashMap();
        params.put("view", "compact");

        String[] args = new String[1];
        args[0] = buildingId;

        // Unlike the wrapped variant, the handler is passed as given, so callbacks arrive on
        // whatever thread the executor uses.
        dataExecutor.executeWithParams(options, handler, request, args, params, context);
    }


    /**
     * Fetch the Building3 model info.
     * @param buildingId the building id
     * @param options executor configuration options
     * @param handler errors are communicated here and also the retrieved object.
     */
    public void fetchBuildingModelInfo(String buildingId,
            RequestNetworkOptions options,
            Handler<? super Building3> handler) {
        EventTelemetry.logEvent("Thread fetchBuildingModelInfo: "+Thread.currentThread().getName(), "thread_info");

        String fileName = ZaltarenUtils.buildingPath(buildingId, "building_info.json");
        BuildingCacheManager cacheManager = (BuildingCacheManager) storage;
        cacheManager.checkInitialized();
        CacheAwareFetcher<Building3> request = new CacheAwareFetcher<>(
                httpClient,
                ApiEndpoints.BUILDING,
                fileName,
                cacheManager.buildingCache,
                null,
                new StreamToStringReader(),
                BuildingModelParser.INSTANCE,
                "fetchBuildingModelInfo");

        // A null parse result is treated as a failure. The cached data for this building is
        // cleared through ServiceLocator.clearableCache, a telemetry event is logged, and
        // buildingModelError is reported instead of passing null on.
        Handler<Building3> internalHandler = new Handler<Building3>() {
            @Override
            public void onSuccess(Building3 data) {
                if(data != null){
                    handler.onSuccess(data);
                }else{
                    ((BuildingCacheManager) ServiceLocator.clearableCache).clearBuilding(buildingId);
                    EventTelemetry.logEvent("8005 - Failed to download modelInfo", "time_measurement");
                    handler.onFailure(ZaltarenUtils.buildingModelError());
                }
            }

            @Override
            public void onFailure(Error error) {
                handler.onFailure(error);
            }
        };
        String[] args = new String[1];
        args[0] = buildingId;
        // Runs without extra query parameters, unlike fetchBuildingInfo, which adds view=compact.
        dataExecutor.execute(options, internalHandler, request, args, context);
    }


    /**
     * Request the paths.json from the network and get paths graph.
     *
     * @param buildingId the building identifier
     * @param options    the network request options
     * @param handler    the handler that will be notified with the path graph or with a error
     *                   if it fails.
     */
    public void fetchPathGraph(String buildingId, RequestNetworkOptions options,
            Handler<Label> handler) {

        // The path graph is cached as paths.json under the building's path and parsed by
        // JsonParserImpl into a Label.
        String fileName = ZaltarenUtils.buildingPath(buildingId, "paths.json");

        EventTelemetry.logEvent("Thread fetchPathGraph: "+Thread.currentThread().getName(), "thread_info");
        BuildingCacheManager cacheManager = (BuildingCacheManager) storage;
        cacheManager.checkInitialized();
        final CacheAwareFetcher<Label> request
                = new CacheAwareFetcher<>(
                httpClient,
                ApiEndpoints.PATHS,
                fileName,
                cacheManager.buildingCache,
                null,
                new StreamToStringReader(),
                new JsonParserImpl(),
                "fetchPathGraph");

        String[] args = new String[1];
        args[0] = buildingId;

        dataExecutor.execute(options, handler, request, args, context);
    }


    /**
     * Same operation as {@link #fetchBuildingInfo(String, RequestNetworkOptions, Handler)} but the
     * handler is wrapped in a {@link MainThreadHandler}.
     */
    public void fetchBuildingInfoWrapped(String buildingIdentifier,
            RequestNetworkOptions networkOptions,
            Handler<? super BuildingInfoImpl> handler) {
        // Only differs by wrapping the handler in a MainThreadHandler before delegating.
        fetchBuildingInfo(buildingIdentifier, networkOptions, new MainThreadHandler(this, handler));
    }

    /**
     * Request a building`s internal geofences.
     *
     * @param buildingId the identifier of the building to fetch internal geofences from.
     * @param handler the handler that will be notified with the internal geofences found or with an
     * error if it fails.
     */
    public void fetchInternalGeofences(String buildingId,
            RequestNetworkOptions options,
            Handler<? super List<PolygonGeofence>> handler) {
        // Geofences use the GEOFENCES_SEARCH endpoint with this building's id.
        // fetchBuildingSelectorGeofences uses the same endpoint with a list of ids.
        String fileName = ZaltarenUtils.buildingPath(buildingId, "geofences.json");
        BuildingCacheManager cacheManager = (BuildingCacheManager) storage;
        cacheManager.checkInitialized();
        final CacheAwareFetcher<List<PolygonGeofence>> request
                = new CacheAwareFetcher<>(
                httpClient,
                ApiEndpoints.GEOFENCES_SEARCH,
                fileName,
                cacheManager.buildingCache,
                null,
                new StreamToStringReader(),
                new InternalGeofenceParser(),
                "fetchInternalGeofences");

        dataExecutor.execute(options, new MainThreadHandler(this, handler), request,
                new String[]{buildingId}, context);
    }

    /**
     * Store a set of floor images to the cache.
     */
    public void downloadFloorImages(List<Floor> floors,
            RequestNetworkOptions options) {
        // An empty list returns early; it also avoids reading floors.get(0) below.
        if (floors.isEmpty()) {
            // nothing to cache...
            return;
        }

        // All floors are stored in the image cache of the first floor's building, so callers must
        // pass floors of a single building.
        String buildingIdentifier = floors.get(0).getBuildingIdentifier();
        CacheStore cacheStore = ((BuildingCacheManager)storage).getBuildingImages(buildingIdentifier);

        // Each floor map is a separate image request.
        for (Floor floor : floors) {
            final URL url = floor.getMapUrl();

            final CachedRequest<byte[]> request = new CachedRequest<>(
                    httpClient,
                    url.asStringURL(),
                    url.getLastTerm(),
                    cacheStore,
                    new StreamBytesReader(),
                    "downloadFloorImagesToCache");
            // The result is discarded through EMPTY_HANDLER; the only effect is filling the cache.
            imageExecutor.execute(options, Handler.EMPTY_HANDLER, request, null,
                    context);
        }
    }

    public void downloadModel(String buildingId,
            RequestNetworkOptions options,
            Handler<? super byte[]> handler) {

        // Resolves the DASHBOARD endpoint with the building id and no further arguments. It passes
        // no cache file name or store, unlike the image requests above.
        final CachedRequest<byte[]> request = new CachedRequest<>(
                httpClient,
                ApiEndpoints.DASHBOARD.resolve(buildingId, new String[0]),
                null,
                null,
                new StreamBytesReader(),
                "downloadModel");

        dataExecutor.execute(options, handler, request, null, context);
    }

    public void fetchBuildingSelectorGeofences(String[] buildings,
            RequestNetworkOptions options,
            Handler<? super List<PolygonGeofence>> handler) {
        final String filename = "building_selector_geofences";
        // Formats to building_selector_geofences/building_selector_geofences.json, a cache entry
        // shared by all building lists rather than one per building.
        final String fileName = String.format("%s/%s", filename, filename +".json");
        BuildingCacheManager cacheManager = (BuildingCacheManager) storage;
        cacheManager.checkInitialized();
        CacheAwareFetcher<List<PolygonGeofence>> request = new CacheAwareFetcher<>(httpClient,
                ApiEndpoints.GEOFENCES_SEARCH, fileName,
                cacheManager.buildingCache, null, new StreamToStringReader(),
                new InternalGeofenceParser(), "fetchBuildingSelectorGeofences");
        // The whole buildings array is handed over as endpoint arguments, and the handler is not
        // wrapped for the main thread.
        dataExecutor.execute(options, handler, request, buildings, context);
    }

    /**
     * Request de AP list of the Space.
     *
     * @param itemHandlers the handler that will be notified with the internal ModelApKeys or with an
     * Error if a problem occurs.
     */
    public void fetchModelAps(
            RequestNetworkOptions options,
            Handler<? super List<ApModelKey>> itemHandlers) {
        EventTelemetry.logEvent("Thread fetchModelAps: "+Thread.currentThread().getName(), "thread_info");
        final String filename = "scan_map";
        // Formats to scan_map/scans_mapping.json; ModelApParser turns the response into one
        // ApModelKey per access point.
        final String fileName = String.format("%s/%s", filename, "scans_mapping.json");

        BuildingCacheManager cacheManager = (BuildingCacheManager) storage;
        cacheManager.checkInitialized();
        final CacheAwareFetcher<List<ApModelKey>> request
                = new CacheAwareFetcher<>(
                httpClient,
                ApiEndpoints.MODEL,
                fileName,
                cacheManager.buildingCache,
                null,
                new StreamToStringReader(),
                ModelApParser.INSTANCE,
                "fetchModelAps");

        dataExecutor.execute(options, itemHandlers, request, null, context);
    }


    public void fetchBuildings(
            RequestNetworkOptions options,
            Handler<? super List<Building2>> handler) {
        EventTelemetry.logEvent("Thread fetchBuildings: "+Thread.currentThread().getName(), "thread_info");
        BuildingCacheManager cacheManager = (BuildingCacheManager) storage;
        cacheManager.checkInitialized();
        // buildings.json is stored at the cache root, not under a building path, because the list
        // spans all buildings.
        final CacheAwareFetcher<List<Building2>> request = new CacheAwareFetcher<>(
                httpClient,
                ApiEndpoints.BUILDINGS,
                "buildings.json",
                cacheManager.buildingCache,
                null,
                new StreamToStringReader(),
                new BaseJsonAdapter<>(new ModelParsers.BuildingParser()),
                "fetchBuildings");
        dataExecutor.execute(options, handler, request, null, context);
    }

    /**
     * Request to sign out a user account
     *
     * @param handler the callback to receive the result or error
     * @return true once the signOut request was triggered
     */
    public synchronized boolean logout(Handler<Object> handler) {
        synchronized (this) {
            MainThreadHandler h = new MainThreadHandler(this, handler);
            logoutImpl(h);
            return true;
        }
    }

    private synchronized void logoutImpl(MainThreadHandler h) {
        // No file name, store, saver or parser is given, so the sign-out response is read as a
        // string and not stored.
        CacheAwareFetcher<Object> cachedRequest =
                new CacheAwareFetcher<>(httpClient,
                        ApiEndpoints.SIGN_OUT, //endpoint
                        null, //fileName
                        null, //storeMetaData
                        null,
                        new StreamToStringReader(),
                        null,
                        "logout");

        // Launched directly instead of through dataExecutor. CacheClearingHandler sits between the
        // request and the main-thread handler.
        cachedRequest.launch(this.context,
                null, //args
                new StringHashMap(), //params
                new RequestOptions(new RequestOptions.ImageRequestOptions()).apply(null),
                new CacheClearingHandler(this, h));
    }

    /**
     * Request for PoiCategory List, that has to encode with base 64
     *
     * @param filterIds    [Optional, can be null] A list of poi category identifiers. If null, all
     *                     Poi categories will be returned.
     * @param categoriesHandler the list of poi categories or with an error if it fails.
     */
    public void fetchPoiCategories(final Collection<String> filterIds,
            RequestNetworkOptions options,
            Handler<? super Collection<PoiCategory>> categoriesHandler) {
        PoiCategorySaver indoorPoiSaver;
        // With no filter, every category of the current account is requested; otherwise only the
        // listed identifiers are requested. The chosen saver is passed to the fetcher as its
        // storage step.
        if (filterIds == null) {
            indoorPoiSaver =
                    new PoiCategoriesAllRequest(UserSession.accountIdentifier);
        } else {
            indoorPoiSaver =
                    new PoiCategoriesRequest(UserSession.accountIdentifier, filterIds);
        }
        BuildingCacheManager cacheManager = (BuildingCacheManager) storage;
        cacheManager.checkInitialized();
        CacheAwareFetcher<Collection<PoiCategory>> cachedRequest =
                new CacheAwareFetcher<>(httpClient,
                        ApiEndpoints.POI_CATEGORIES,
                        "poi_categories.json",
                        cacheManager.buildingCache,
                        indoorPoiSaver,
                        new StreamToStringReader(),
                        new AreaListParser(),
                        "fetchPoiCategories");

        StringHashMap params = new StringHashMap();
        // Sends base64_enabled=true. fetchPoiCategoryIcon decodes a category's base64 icons
        // directly when they are present, instead of downloading the icon.
        params.put("base64_enabled", "true");
        dataExecutor.executeWithParams(options, categoriesHandler, cachedRequest, null, params, context);
    }

    public void updateMarkedBuilding(String buildingId, long version, List<String> markedBuildings,
            Handler<Object> handler) {
        try {
            GenericRequest<Object> request = new GenericRequest<>(httpClient, ApiEndpoints.CALIBRATION, null);
            // For building "b1", version 3 and marked ["b2"], the body is
            // {"building_id":"b1","version":3,"marked":["b2"]}.
            JSONObject body = new JSONObject();
            body.put("building_id", buildingId);
            body.put("version", version);

            JSONArray markedArray = new JSONArray();
            for (String building : markedBuildings) {
                markedArray.put(building);
            }
            body.put("marked", markedArray);

            String bodyString = body.toString();
            String[] args = {buildingId};
            MainThreadHandler mainThreadHandler = new MainThreadHandler(this, handler);
            // The building id fills the CALIBRATION path, and the body is sent as a PATCH request.
            String url = request.responseFactory.buildPath(args);
            request.requestQueue.postJson("PATCH", url, bodyString,
                    new ParsedStringCallback(request, mainThreadHandler));
        } catch (JSONException e) {
            // A JSON build failure is reported synchronously to the unwrapped handler, on the
            // caller's thread.
            handler.onFailure(ErrorFactory.createUnreadableJsonError(e));
        }
    }

    public void fetchBuildingIndoorPois(String buildingIdentifier,
            String poiIdentifier,
            RequestNetworkOptions options,
            Handler<? super Collection<Poi>> handler) {

        // POIs are cached as data/points_of_interest.json under the building path.
        final String fileName = ZaltarenUtils.buildingPath(buildingIdentifier, "data/points_of_interest.json");
        IndoorPoiSaver indoorPoiSaver;
        // A null poiIdentifier selects all POIs of the account in this building
        // (AccountPoisRequest). Otherwise a single POI is requested with PoiFetchRequest.
        if (poiIdentifier == null){
            indoorPoiSaver =
                new AccountPoisRequest(UserSession.accountIdentifier, buildingIdentifier);
        } else {
            indoorPoiSaver =
                new PoiFetchRequest(UserSession.accountIdentifier, poiIdentifier);
        }
        BuildingCacheManager cacheManager = (BuildingCacheManager) storage;
        cacheManager.checkInitialized();
        CacheAwareFetcher<Collection<Poi>> cachedRequest =
                new CacheAwareFetcher<>(httpClient,
                        ApiEndpoints.BUILDING_POIS,
                        fileName,
                        cacheManager.buildingCache,
                        indoorPoiSaver,
                        new StreamToStringReader(),
                        new BaseJsonAdapter<>(new PoiJsonParser()),
                        "fetchBuildingIndoorPois");

        StringHashMap params = new StringHashMap();
        params.put("view", "compact");

        String[] args = new String[1];
        args[0] = buildingIdentifier;

        dataExecutor.executeWithParams(options, new MainThreadHandler(this, handler), cachedRequest, args, params,
                context);
    }


    /**
     * Request an organization`s theme.
     *
     * @param handler the handler that will be called with the organization`s theme or with an error if
     * it fails.
     */
    public final void fetchOrganizationTheme(Handler<OrganizationTheme> handler, CachedTheme cachedTheme) {
        final String filename = cachedTheme.first;
        String cachePath = ZaltarenUtils.getCachePath();

        BuildingCacheManager cacheManager = (BuildingCacheManager) storage;
        cacheManager.checkInitialized();
        CacheAwareFetcher<OrganizationTheme> request = new CacheAwareFetcher<>(
                httpClient,
                ApiEndpoints.ORGANIZATION,
                cachePath,
                cacheManager.buildingCache,
                null,
                new StreamToStringReader(),
                new OrganizationThemeParser(),
                "fetchOrganizationTheme");
        // Null network options leave the default request settings from RequestFactory.
        RequestNetworkOptions requestOptions = RequestFactory.create(
                new RequestOptions.ImageRequestOptions(),
                null);
        // cachedTheme.second is the only endpoint argument. The cache location is the value of
        // ZaltarenUtils.getCachePath.
        dataExecutor.execute(requestOptions, new MainThreadHandler(this, handler), request,
                new String[]{cachedTheme.second}, context);
    }

    /**
     * Request a PoiCategory icon, indicating if it is selected or not.
     *
     * @param entity     the PoiCategory to get icon from.
     * @param isSelected true if you want the category icon when the Poi is selected.
     * @param handler    the handler that will be called with the PoiCategory`s icon or with
     * an error if it fails.
     */
    public final <T> void fetchPoiCategoryIcon(PoiCategory
            entity, boolean isSelected,
            RequestNetworkOptions options,
            Handler<? super T> handler, ResponseParser<T> streamReader) {
        // The base64 path is taken only when both base64 icons are non-null and the selected one
        // is non-empty. The decoded bitmap is delivered synchronously on the caller's thread, and
        // T must accept a Bitmap for the unchecked cast to hold.
        if(entity.getSelectedIconBase64() != null
                && entity.getUnselectedIconBase64() != null
                && !entity.getSelectedIconBase64().isEmpty()
        ){
            String base64Encoded = isSelected ? entity.getSelectedIconBase64() : entity.getUnselectedIconBase64();
            byte[] decodedString = Base64.decode(base64Encoded, Base64.DEFAULT);
            T iconBitmap = (T) BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            handler.onSuccess(iconBitmap);
            return;
        }
        String method;
        String categoryState;
        URL iconUrl;
        if (isSelected) {
            iconUrl = entity.getSelectedIconUrl();
            categoryState = "state-selected";
            method = "fetchPoiCategorySelectedIcon";
        } else {
            iconUrl = entity.getUnselectedIconUrl();
            categoryState = "state-normal";
            method = "fetchPoiCategoryUnselectedIcon";
        }
        // For category "12" selected with an icon URL ending in icon.png, the file name is
        // poi_category/state-selected/12_icon.png.
        String fileName = String.format("%s/%s/%s_%s", "poi_category", categoryState, entity.getIdentifier(), iconUrl.getLastTerm());

        String url = iconUrl.asStringURL();
        BuildingCacheManager cacheManager = (BuildingCacheManager) this.storage;
        cacheManager.checkInitialized();
        // Creates the image cache directory when it is missing, before the request tries to write
        // into it.
        if (!cacheManager.imageCache.getCacheDir().exists()) {
            cacheManager.imageCache.getCacheDir().getAbsolutePath();
            FileUtils2.mkdirsQuietly(cacheManager.imageCache.getCacheDir());
        }
        final CachedRequest<T> request = new CachedRequest<>(
                httpClient,
                url,
                fileName,
                cacheManager.imageCache,
                streamReader,
                method);
        // The caller's streamReader decides the result type T for downloaded icons.
        imageExecutor.execute(options, handler, request, null, context);
    }

    public void fetchBuildingInfoWithRoom(String buildingIdentifier,
            Handler<Float> handler) {

        String filename = ZaltarenUtils.buildingPath(buildingIdentifier, "rail_width.json");
        BuildingCacheManager cacheManager = (BuildingCacheManager) storage;
        cacheManager.checkInitialized();
        CacheAwareFetcher<Float> cachedRequest = new CacheAwareFetcher<>(
                httpClient,
                ApiEndpoints.RAIL_WIDTH,
                filename,
                cacheManager.buildingCache,
                null,
                new StreamToStringReader(),
                new RailWidthParser(),
                "fetchRailWidth");

        // SERVER_FIRST makes the rail width come from the network first rather than from the
        // cached rail_width.json.
        NetworkOptions options = new NetworkOptionsImpl.Builder()
                .setCacheStrategy(NetworkOptions.CacheStrategy.SERVER_FIRST)
                .build();

        RequestNetworkOptions requestOptions = RequestFactory.create(
                new RequestOptions.ImageRequestOptions(),
                options);

        dataExecutor.execute(requestOptions, new MainThreadHandler(this, handler), cachedRequest,
                new String[]{buildingIdentifier}, context);
    }


    public final void fetchScans(ApiEndpoints.UrlPath urlPath, Floor floor, ScansType type,
            Handler<List<CalibrationScans>> handler) {
        String filename = null;
        // Ordinals 0, 1 and 2 all map to gt_scans.json. Any other ScansType leaves filename null
        // and returns without calling the handler.
        switch (type.ordinal()) {
            case 0:
            case 1:
            case 2:
                filename = "gt_scans.json";
                break;
        }
        if (filename == null) {
            type.toString();
            return;
        }
        // Scans are cached per floor, under the building and floor path.
        String fileName = ZaltarenUtils.buildingFloorPath(floor.getBuildingIdentifier(), floor.getIdentifier(), filename);
        BuildingCacheManager cacheManager = (BuildingCacheManager) storage;
        cacheManager.checkInitialized();
        CacheAwareFetcher<List<CalibrationScans>> request = new CacheAwareFetcher<>(
                httpClient,
                urlPath,
                fileName,
                cacheManager.buildingCache,
                null,
                new StreamToStringReader(),
                new CalibrationScansParser(),
                "fetchScans");

        NetworkOptions options = new NetworkOptionsImpl.Builder()
                .setCacheStrategy(NetworkOptions.CacheStrategy.SERVER_FIRST)
                .build();

        RequestNetworkOptions requestOptions = RequestFactory.create(
                new RequestOptions.ImageRequestOptions(),
                options);

        // The endpoint gets the floor id and the scan type name, e.g. {"f1", type.name()}.
        dataExecutor.execute(requestOptions, new MainThreadHandler(this, handler), request,
                new String[]{floor.getIdentifier(), type.name()}, context);
    }

    public void updateRailWidth(String buildingId, float width, Handler<Object> handler) {
        try {
            // For width 1.5f, the body is {"rail_width":1.5}.
            String body = new JSONObject().put("rail_width", Float.valueOf(width)).toString();
            RequestHolder<Object> holder = new RequestHolder<>(httpClient, ApiEndpoints.RAIL_WIDTH, null);
            String[] args = {String.valueOf(buildingId)};
            MainThreadHandler mainThreadHandler = new MainThreadHandler(this, handler);
            // Sends a PUT to the RAIL_WIDTH path for this building, and the request body is also
            // passed to the callback.
            httpClient.postJson("PUT", holder.config.buildPath(args), body,
                    new HandlerCallback(holder, mainThreadHandler, body));
        } catch (JSONException e) {
            handler.onFailure(ErrorFactory.createUnreadableJsonError(e));
        }
    }

    public void uploadSimFile(String buildingId, File file, Handler<? super byte[]> handler) {
        JsonRequest<byte[]> request = new JsonRequest<>(httpClient, ApiEndpoints.SIM_FILES, null);
        String[] args = {buildingId};
        // Sent as one multipart part named sim_file[attachment] with no extra form fields.
        List files = Collections.singletonList(file);
        MainThreadHandler mainThreadHandler = new MainThreadHandler(this, handler);
        String url = request.endpoint.buildPath(args);
        StringResultCallback callback = new StringResultCallback(request, mainThreadHandler);
        httpClient.postMultipart(url, Collections.<String, String>emptyMap(), "sim_file[attachment]", files, callback);
    }

    public void fetchConfigurations(Handler<? super List<RemoteConfigurationValue>> handler) {
        // The fetcher gets the IO dispatcher and no cache file, and the handler is wrapped for the
        // main thread.
        ConfigurationFetcher fetcher = new ConfigurationFetcher(httpClient, ApiEndpoints.CONFIGURATIONS,
                new StreamToStringReader(), "fetchConfigurations", kotlinx.coroutines.Dispatchers.getIO());
        dataExecutor.execute(RequestFactory.create(new RequestOptions.ImageRequestOptions(), null),
                new MainThreadHandler(this, handler), fetcher, null, context);
    }
}
