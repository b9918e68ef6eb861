/*
 * Turns each public fetch, event and configuration call of the SDK's communication interface into
 * work for a BuildingDownloader, a background Android Handler, or local tile files. Most overloads
 * fill in a default CommunicationConfigImpl or parse a legacy map with NetworkConfigParser, then
 * delegate to one full overload. That overload checks its arguments, wraps the caller's handler in
 * a HandlerWrapper, and either hands a request to the downloader or posts a task to the single
 * "DataManagerThread". The boolean result only says whether the request was accepted or posted;
 * data and errors arrive later through the handler. Static helpers at the end attach categories to
 * POIs and convert coordinates for geofences and calibration scans.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.HandlerThread;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.communication.CommunicationConfig;
import es.zaltaren.sdk.communication.CommunicationConfigImpl;
import es.zaltaren.sdk.communication.CommunicationManager;
import es.zaltaren.sdk.communication.HttpRequestExecutor;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.OutdoorLocationOptions;
import es.zaltaren.sdk.location.RouteAdjustment;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.cartography.CalibrationArea;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Geofence;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.cartography.ZaltarenTile;
import es.zaltaren.sdk.model.cartography.calibration.Scans;
import es.zaltaren.sdk.model.configuration.RemoteConfig;
import es.zaltaren.sdk.model.geofencing.EventAction;
import es.zaltaren.sdk.model.geofencing.EventOccurrence;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.organization.OrganizationTheme;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.v1.ZaltarenEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class DataManager implements CommunicationManager {

    public static final int DEFAULT_CODE = 0;
    /**
     * Android context used to find the tile folders in getTileFromBuilding and invalidateTiles.
     * The cached fetches use the downloader's own context instead.
     */
    public final Context context;
    /**
     * Does all the network and cache work. The cached fetches below reach into it directly: its
     * storage is cast to BuildingCacheManager, and its httpClient, dataExecutor and context are
     * passed to each request.
     */
    public final BuildingDownloader repository;
    /**
     * Not final, so it can be replaced after construction. invalidateCache clears whichever
     * instance the field holds at the moment it is called.
     */
    public ClearableCache cache;
    /**
     * Bound to the looper of a dedicated background thread. Runnables posted here run one at a
     * time, in posting order, on that thread, so no two posted tasks in this class ever run at the
     * same time.
     */
    public final android.os.Handler threadHandler;

    public DataManager(Context context, BuildingDownloader repository, ClearableCache cacheStore) {
        this.context = context;
        this.repository = repository;
        this.cache = cacheStore;
        // The thread must be started before its looper is read. getLooper waits until the started
        // thread has prepared its looper, so the handler below is ready when the constructor
        // returns.
        HandlerThread threadHandler = new HandlerThread("DataManagerThread");
        threadHandler.start();
        this.threadHandler = new android.os.Handler(threadHandler.getLooper());
    }

    @Override
    public boolean fetchBuildings(final Handler<Collection<Building>> callback) {
        return fetchBuildings(new CommunicationConfigImpl(), callback);
    }

    @Override
    public boolean fetchBuildings(final CommunicationConfig communicationConfig, final Handler<Collection<Building>> callback) {
        // Only a null callback is rejected. communicationConfig is read without a check, so
        // callers must pass a non-null config; the one-argument overload passes a fresh default.
        if (callback == null) {
            return false;
        }
        // This innermost handler copies the downloaded collection into a new ArrayList, so the
        // caller gets a list it can change freely. From the outside in, results pass through
        // MainThreadHandler, then HandlerWrapper, then this handler, and finally the caller's
        // callback.
        ForwardingHandler handler = new ForwardingHandler(callback) {
            @Override
            public void onSuccess(Object result) {
                Collection<Building> buildings = (Collection<Building>) result;
                callback.onSuccess(new ArrayList<>(buildings));
            }
        };
        HandlerWrapper resultHandler = new HandlerWrapper(this, handler);
        BuildingDownloader downloader = this.repository;
        NetworkOptions networkOptions = communicationConfig.getNetworkOptions();
        // Request settings combine image request options with the caller's network options, using
        // the same static factory call that the POI and prefetch paths use.
        downloader.fetchBuildings(
                RequestFactory.create(new RequestOptions.ImageRequestOptions(), networkOptions),
                new MainThreadHandler(downloader, resultHandler));
        return true;
    }

    @Override
    @Deprecated
    public boolean fetchBuildings(Map<String, Object> config, Handler<Collection<Building>> callback) {
        // Legacy map configs are turned into a CommunicationConfig first, so every map-based
        // overload ends in the same typed code path.
        CommunicationConfig communicationConfig = NetworkConfigParser.parseCommunicationConfig(config);
        return fetchBuildings(communicationConfig, callback);
    }

    @Override
    @Deprecated
    public boolean fetchFloorsFromBuilding(Building building, Handler<Collection<Floor>> callback) {
        // Deprecated overloads that take a Building read only its identifier. A null building
        // therefore throws NullPointerException before the delegate's own argument checks can run.
        return fetchFloorsFromBuilding(
                building.getIdentifier(),
                new CommunicationConfigImpl(new NetworkOptionsImpl.Builder().build()),
                callback);
    }

    @Override
    public boolean fetchFloorsFromBuilding(String identifier, Handler<Collection<Floor>> callback) {
        return fetchFloorsFromBuilding(
                identifier,
                new CommunicationConfigImpl(new NetworkOptionsImpl.Builder().build()),
                callback);
    }

    @Override
    public boolean fetchFloorsFromBuilding(final String identifier, final CommunicationConfig communicationConfig, final Handler<Collection<Floor>> callback) {
        // A null or empty identifier, or a null callback, returns false before any request is
        // built. communicationConfig is dereferenced without a check and must be non-null.
        if (identifier == null || identifier.isEmpty() || callback == null) {
            return false;
        }
        final HandlerWrapper resultHandler = new HandlerWrapper(this, callback);
        RequestFactory requestFactory = new RequestFactory();
        requestFactory.options = communicationConfig.getNetworkOptions();
        BuildingDownloader downloader = repository;
        // The factory's options are set before buildRequest runs. The same factory is also handed
        // to ListSuccessCallback, which receives the wrapper twice along with it.
        RequestNetworkOptions requestSettings = requestFactory.buildRequest();
        ListSuccessCallback successHandler = new ListSuccessCallback(
                this, resultHandler, resultHandler, requestFactory);
        // Builds the cache key for this building's floor list from the identifier and
        // "floors.json". The same identifier is passed again below as the request's only argument.
        String path = ZaltarenUtils.buildingPath(identifier, "floors.json");
        // The response is cached in the building cache, which must be initialized first.
        BuildingCacheManager cacheManager = (BuildingCacheManager) downloader.storage;
        cacheManager.checkInitialized();
        ApiEndpoints.UrlPath endpoint = ApiEndpoints.FLOORS;
        HttpClient client = downloader.httpClient;
        StreamToStringReader validator = new StreamToStringReader();
        FloorParser floorParser = new FloorParser();
        BaseJsonAdapter listParser = new BaseJsonAdapter<>(floorParser);
        // The fetcher combines the HTTP client, the FLOORS endpoint, the cache path and the
        // building cache with a StreamToStringReader. A BaseJsonAdapter wraps FloorParser to parse
        // the response as a list. The last string is this fetch's label.
        CacheAwareFetcher request = new CacheAwareFetcher<>(
                client, endpoint, path, cacheManager.buildingCache, null, validator, listParser, "fetchBuildingFloors");
        // The downloader's dataExecutor runs the fetch. Its result reaches successHandler through
        // MainThreadHandler, not the caller's wrapper directly.
        downloader.dataExecutor.execute(
                requestSettings,
                new MainThreadHandler(downloader, successHandler),
                request,
                new String[]{identifier},
                downloader.context);
        return true;
    }

    @Override
    public boolean fetchMapFromFloor(final Floor floor, final CommunicationConfig communicationConfig, final Handler<Bitmap> callback) {
        // A null floor or callback is rejected. The network options are read from
        // communicationConfig, which must be non-null.
        if (floor == null || callback == null) {
            return false;
        }
        final HandlerWrapper resultHandler = new HandlerWrapper(this, callback);
        // The image is addressed by the floor's building identifier and its map URL. Both come
        // from the Floor object, so a floor without them cannot be fetched.
        repository.fetchBuildingImage(
                floor.getBuildingIdentifier(),
                floor.getMapUrl(),
                new RequestOptions(new RequestOptions.ImageRequestOptions()).apply(communicationConfig.getNetworkOptions()),
                new MainThreadHandler(repository, resultHandler));
        return true;
    }

    @Override
    public boolean fetchPoiCategories(final Handler<Collection<PoiCategory>> callback) {
        return fetchPoiCategories(new CommunicationConfigImpl(), callback);
    }

    @Override
    public boolean fetchPoiCategories(
            final CommunicationConfig communicationConfig,
            final Handler<Collection<PoiCategory>> callback) {
        if (callback == null) {
            return false;
        }
        // A fresh factory holds the caller's network options. null is passed as the category id
        // list, so the shared helper gets no filter from this path.
        HandlerWrapper resultHandler = new HandlerWrapper(this, callback);
        RequestFactory requestFactory = new RequestFactory();
        requestFactory.options = communicationConfig.getNetworkOptions();
        fetchPoiCategoriesInternal(null, requestFactory, resultHandler);
        return true;
    }

    /**
     * Shared by fetchPoiCategories and fetchOutdoorPOIsFromBuilding. The handler is either the
     * caller's wrapper or a callback that continues with a second request.
     * PoiCategoriesSuccessHandler gets the factory as well, and the handler in two argument
     * positions.
     */
    public final void fetchPoiCategoriesInternal(
            Collection<String> categoriesIds,
            RequestFactory requestFactory,
            Handler<Collection<PoiCategory>> handler) {
        BuildingDownloader downloader = repository;
        RequestNetworkOptions requestSettings = requestFactory.buildRequest();
        PoiCategoriesSuccessHandler successHandler =
                new PoiCategoriesSuccessHandler(this, handler, requestFactory, handler);
        // All categories are always requested
        downloader.fetchPoiCategories(
                (Collection<String>) null,
                requestSettings,
                new MainThreadHandler(downloader, successHandler));
    }

    @Override
    @Deprecated
    public boolean fetchBuildingInfo(Building building, Handler<BuildingInfo> callback) {
        return fetchBuildingInfo(
                building.getIdentifier(),
                new CommunicationConfigImpl(new NetworkOptionsImpl.Builder().build()),
                callback);
    }

    @Override
    public boolean fetchBuildingInfo(final String buildingId, final CommunicationConfig communicationConfig, final Handler<BuildingInfo> callback) {
        // The factory reads communicationConfig before the argument check. A null config therefore
        // throws even when buildingId or callback alone would have caused a false return.
        RequestFactory requestFactory = new RequestFactory();
        requestFactory.options = communicationConfig.getNetworkOptions();
        if (buildingId == null || buildingId.isEmpty() || callback == null) {
            return false;
        }
        HandlerWrapper resultHandler = new HandlerWrapper(this, callback);
        // The work runs on the background thread as a CollectionFetchTask. The method returns the
        // Handler.post result, which is false when the thread's looper is quitting and the task
        // was not queued.
        return threadHandler.post(
                new CollectionFetchTask(this, requestFactory, resultHandler, buildingId));
    }

    @Override
    @Deprecated
    public boolean fetchOutdoorPOIsFromBuilding(Building building, Handler<Collection<Poi>> callback) {
        return fetchOutdoorPOIsFromBuilding(
                building.getIdentifier(), new CommunicationConfigImpl(), callback);
    }

    @Override
    public boolean fetchOutdoorPOIsFromBuilding(String buildingIdentifier, Handler<Collection<Poi>> callback) {
        return fetchOutdoorPOIsFromBuilding(buildingIdentifier, new CommunicationConfigImpl(), callback);
    }

    @Override
    public boolean fetchOutdoorPOIsFromBuilding(String buildingIdentifier, CommunicationConfig communicationConfig, Handler<Collection<Poi>> callback) {
        // Rejects a null callback or a null or empty building identifier. The config is read
        // afterwards and must be non-null.
        if (callback == null || buildingIdentifier == null || buildingIdentifier.isEmpty()) {
            return false;
        }
        HandlerWrapper resultCallback = new HandlerWrapper(this, callback);
        RequestFactory requestFactory = new RequestFactory();
        requestFactory.options = communicationConfig.getNetworkOptions();
        // Categories are fetched first. FetchExteriorPoisCallback receives them together with the
        // building identifier, the same factory and the caller's wrapper. This method starts only
        // the category request; any outdoor POI request follows from that callback.
        fetchPoiCategoriesInternal(null, requestFactory, new FetchExteriorPoisCallback(
                this,
                resultCallback,
                buildingIdentifier,
                requestFactory,
                resultCallback));
        return true;
    }

    @Override
    public boolean fetchIndoorPOIFromBuilding(String poiIdentifier, String buildingIdentifier, Handler<Poi> callback) {
        // Same request as the four-argument overload, but always with default network options from
        // a fresh CommunicationConfigImpl.
        CommunicationConfig communicationConfig = new CommunicationConfigImpl();
        if (poiIdentifier.isEmpty() || buildingIdentifier.isEmpty()) {
            return false;
        }
        RequestFactory requestFactory = new RequestFactory();
        requestFactory.options = communicationConfig.getNetworkOptions();
        // The downloader's result goes first to PoiCategoryCallback, which also gets the POI
        // identifier and the request factory. From there it goes to PoiIdentifierHandler, built
        // with the caller's callback in two positions and the same POI identifier.
        PoiIdentifierHandler resultCallback = new PoiIdentifierHandler(
                this, callback, poiIdentifier, callback);
        repository.fetchBuildingIndoorPois(
                buildingIdentifier,
                poiIdentifier,
                requestFactory.buildRequest(),
                new PoiCategoryCallback(
                        this, resultCallback, poiIdentifier, requestFactory, resultCallback));
        return true;
    }

    @Override
    public boolean fetchIndoorPOIFromBuilding(
            final String poiIdentifier,
            final String buildingIdentifier,
            final CommunicationConfig communicationConfig,
            final Handler<Poi> callback) {
        // Every reference argument is checked here except communicationConfig, which is handled
        // separately below.
        if (callback == null || poiIdentifier == null || poiIdentifier.isEmpty()
                || buildingIdentifier == null || buildingIdentifier.isEmpty()) {
            return false;
        }
        RequestFactory requestFactory = new RequestFactory();
        // A null config is accepted. The factory then keeps whatever options it was created with,
        // instead of throwing as most other full overloads do.
        if (communicationConfig != null) {
            requestFactory.options = communicationConfig.getNetworkOptions();
        }
        PoiIdentifierHandler resultCallback = new PoiIdentifierHandler(
                this, callback, poiIdentifier, callback);
        repository.fetchBuildingIndoorPois(
                buildingIdentifier,
                poiIdentifier,
                requestFactory.buildRequest(),
                new PoiCategoryCallback(
                        this, resultCallback, poiIdentifier, requestFactory, resultCallback));
        return true;
    }

    @Override
    @Deprecated
    public boolean fetchIndoorPOIsFromBuilding(Building building, Handler<Collection<Poi>> callback) {
        return fetchIndoorPOIsFromBuilding(
                building.getIdentifier(), new CommunicationConfigImpl(), callback);
    }

    @Override
    public boolean fetchIndoorPOIsFromBuilding(String buildingId, Handler<Collection<Poi>> callback) {
        return fetchIndoorPOIsFromBuilding(buildingId, new CommunicationConfigImpl(), callback);
    }

    @Override
    public boolean fetchIndoorPOIsFromBuilding(final String buildingId, final CommunicationConfig communicationConfig, final Handler<Collection<Poi>> callback) {
        if (callback == null || buildingId == null || buildingId.isEmpty()) {
            return false;
        }
        HandlerWrapper resultCallback = new HandlerWrapper(this, callback);
        RequestFactory requestFactory = new RequestFactory();
        requestFactory.options = communicationConfig.getNetworkOptions();
        // null stands where the single-POI overloads pass a POI identifier. The callback here
        // expects a collection of POIs, not one Poi.
        repository.fetchBuildingIndoorPois(
                buildingId,
                (String) null, // poiIdentifier to null
                requestFactory.buildRequest(),
                new PoiCategoryCallback(
                        this, resultCallback, null, requestFactory, resultCallback));
        return true;
    }

    @Override
    public boolean fetchAllPOIsFromUser(Handler<Collection<Poi>> callback) {
        CommunicationConfig communicationConfig = new CommunicationConfigImpl();
        return fetchAllPOIsFromUser(communicationConfig, callback);
    }

    @Override
    public boolean fetchAllPOIsFromUser(CommunicationConfig communicationConfig, Handler<Collection<Poi>> callback) {
        if (callback == null) {
            return false;
        }
        HandlerWrapper wrapper = new HandlerWrapper(this, callback);

        // A null config is allowed on this path: RequestFactory.create then receives null network
        // options.
        NetworkOptions options = communicationConfig == null ? null : communicationConfig.getNetworkOptions();
        BuildingDownloader downloader = repository;
        RequestNetworkOptions imageOptions = RequestFactory.create(new RequestOptions.ImageRequestOptions(), options);

        // ListResultHandler sits between the downloader and the caller's wrapper, receiving the
        // wrapper twice, like ListSuccessCallback on the floors path.
        ListResultHandler successHandler = new ListResultHandler(this, wrapper, wrapper);
        // The format call yields the fixed cache path "all_pois/all_pois.json". No building is
        // involved, so the argument array passed below is empty.
        String path = String.format("%s/%s", "all_pois", "all_pois.json");
        // The response is cached in the building cache, which must be initialized first.
        BuildingCacheManager cacheManager = (BuildingCacheManager) downloader.storage;
        cacheManager.checkInitialized();
        ApiEndpoints.UrlPath endpoint = ApiEndpoints.POIS;
        HttpClient client = downloader.httpClient;
        StreamToStringReader validator = new StreamToStringReader();
        PoiJsonParser poiParser = new PoiJsonParser();
        BaseJsonAdapter listParser = new BaseJsonAdapter<>(poiParser);
        CacheAwareFetcher request = new CacheAwareFetcher<>(
                client, endpoint, path, cacheManager.buildingCache, null, validator, listParser, "fetchAllUserPois");
        // Runs on the same executor and cache as the floors and events fetches, but with the POIS
        // endpoint and a BaseJsonAdapter around PoiJsonParser.
        downloader.dataExecutor.execute(
                imageOptions,
                new MainThreadHandler(downloader, successHandler),
                request,
                new String[0],
                downloader.context);
        return true;
    }

    @Override
    public boolean fetchMapFromFloor(Floor floor, Handler<Bitmap> callback) {
        CommunicationConfig communicationConfig = new CommunicationConfigImpl();
        return fetchMapFromFloor(floor, communicationConfig, callback);
    }

    @Override
    @Deprecated
    public boolean fetchPoiCategoryIconNormal(
            PoiCategory poiCategory,
            Map<String, Object> config,
            Handler<Bitmap> callback) {
        // false selects the normal icon, while the selected-icon overloads below pass true. Both
        // legacy pairs end in the same full method.
        CommunicationConfig communicationConfig = NetworkConfigParser.parseCommunicationConfig(config);
        return fetchPoiCategoryIcon(poiCategory, false, communicationConfig, callback);
    }

    @Override
    @Deprecated
    public boolean fetchPoiCategoryIconNormal(PoiCategory poiCategory, Handler<Bitmap> callback) {
        CommunicationConfig communicationConfig = new CommunicationConfigImpl();
        return fetchPoiCategoryIcon(poiCategory, false, communicationConfig, callback);
    }

    @Override
    @Deprecated
    public boolean fetchPoiCategoryIconSelected(
            PoiCategory poiCategory,
            Map<String, Object> config,
            Handler<Bitmap> callback) {
        CommunicationConfig communicationConfig = NetworkConfigParser.parseCommunicationConfig(config);
        return fetchPoiCategoryIcon(poiCategory, true, communicationConfig, callback);
    }

    @Override
    @Deprecated
    public boolean fetchPoiCategoryIconSelected(PoiCategory poiCategory, Handler<Bitmap> callback) {
        CommunicationConfig communicationConfig = new CommunicationConfigImpl();
        return fetchPoiCategoryIcon(poiCategory, true, communicationConfig, callback);
    }

    @Override
    public boolean fetchPoiCategoryIcon(PoiCategory poiCategory, boolean selected, Handler<Bitmap> callback) {
        return fetchPoiCategoryIcon(poiCategory, selected, new CommunicationConfigImpl(), callback);
    }

    @Override
    public boolean fetchPoiCategoryIcon(final PoiCategory poiCategory, final boolean selected, final CommunicationConfig communicationConfig, final Handler<Bitmap> callback) {
        // A null category or callback is rejected. The config is dereferenced when the request
        // options are built and must be non-null.
        if (poiCategory == null || callback == null) {
            return false;
        }
        HandlerWrapper resultCallback = new HandlerWrapper(this, callback);
        // The selected flag goes to the downloader unchanged. A new BitmapDecoder is passed in for
        // the icon response, and the result returns through MainThreadHandler to the wrapper.
        repository.fetchPoiCategoryIcon(
                poiCategory,
                selected,
                new RequestOptions(new RequestOptions.ImageRequestOptions()).apply(communicationConfig.getNetworkOptions()),
                new MainThreadHandler(repository, resultCallback),
                new BitmapDecoder());
        return true;
    }

    @Override
    @Deprecated
    public boolean fetchEventsFromBuilding(Building building, Handler<Collection<ZaltarenEvent>> callback) {
        return fetchEventsFromBuilding(
                building.getIdentifier(), new CommunicationConfigImpl(), callback);
    }

    @Override
    public boolean fetchEventsFromBuilding(String buildingId, Handler<Collection<ZaltarenEvent>> callback) {
        return fetchEventsFromBuilding(buildingId, new CommunicationConfigImpl(), callback);
    }

    @Override
    public boolean fetchEventsFromBuilding(final String buildingId, final CommunicationConfig communicationConfig, final Handler<Collection<ZaltarenEvent>> callback) {
        // Rejects a null callback or a null or empty building id. The config must be non-null
        // because its network options are read just below.
        if (callback == null || buildingId == null || buildingId.isEmpty()) {
            return false;
        }
        HandlerWrapper resultCallback = new HandlerWrapper(this, callback);
        BuildingDownloader downloader = repository;
        NetworkOptions networkOptions = communicationConfig.getNetworkOptions();
        RequestOptions requestOptions = new RequestOptions(new RequestOptions.ImageRequestOptions()).apply(networkOptions);
        String path = ZaltarenUtils.buildingPath(buildingId, "events.json");
        // The response is cached in the building cache, which must be initialized first.
        BuildingCacheManager cacheManager = (BuildingCacheManager) downloader.storage;
        cacheManager.checkInitialized();
        ApiEndpoints.UrlPath endpoint = ApiEndpoints.BUILDING_EVENTS;
        HttpClient client = downloader.httpClient;
        StreamToStringReader validator = new StreamToStringReader();
        // Events are parsed by ZaltarenEventAdapter directly, not by a BaseJsonAdapter around an
        // item parser. The result goes straight to the caller's wrapper with no success handler in
        // between.
        ZaltarenEventEntity.ZaltarenEventAdapter eventsParser = new ZaltarenEventEntity.ZaltarenEventAdapter();
        CacheAwareFetcher request = new CacheAwareFetcher<>(
                client, endpoint, path, cacheManager.buildingCache, null, validator, eventsParser, "fetchBuildingEvents");
        downloader.dataExecutor.execute(
                requestOptions,
                new MainThreadHandler(downloader, resultCallback),
                request,
                new String[]{buildingId},
                downloader.context);
        return true;
    }

    @Override
    @Deprecated
    public boolean eventSeen(ZaltarenEvent zaltarenEvent, Map<String, Object> config, Handler<EventOccurrence> callback) {
        // The legacy map is ignored. Both eventSeen overloads only create an occurrence with
        // default behaviour.
        return createOccurrenceForEvent(zaltarenEvent, callback);
    }

    @Override
    @Deprecated
    public boolean eventSeen(ZaltarenEvent zaltarenEvent, Handler<EventOccurrence> callback) {
        return createOccurrenceForEvent(zaltarenEvent, callback);
    }

    @Override
    public boolean createOccurrenceForEvent(ZaltarenEvent zaltarenEvent, Handler<EventOccurrence> callback) {
        if (zaltarenEvent == null || callback == null) {
            return false;
        }
        // The occurrence pairs the event's id with this device's id from ZaltarenSdk. It is
        // created once and reused by the first send and by the retry.
        final EventOccurrence occurrence =
                new EventOccurrence(zaltarenEvent.getId(), ZaltarenSdk.getDeviceID());
        Handler<EventOccurrence> wrapper = new HandlerWrapper(this, callback);
        // Keeps the plain wrapper so the delayed retry can use it instead of the retrying handler.
        // Within this class a failed retry therefore goes to the caller, and no third attempt is
        // scheduled.
        final Handler<EventOccurrence> finalWrapper = wrapper;
        // Failed sends are retried after 30 seconds
        wrapper = new DelegatingHandler<EventOccurrence>(wrapper) {
            @Override
            public void onFailure(Error error) {
                threadHandler.postDelayed(
                        new EventOccurrenceSender(DataManager.this, occurrence, finalWrapper),
                        30000L);
            }
        };
        // The first send is posted at once to the background thread. The result is the post
        // result, not the outcome of the send.
        return threadHandler.post(new EventOccurrenceSender(this, occurrence, wrapper));
    }

    @Override
    public boolean updateOccurrence(final EventOccurrence occurrence, final EventAction action, Handler<EventOccurrence> callback) {
        // Rejects a null occurrence, action or callback, and any occurrence whose hasId is false.
        if (occurrence == null || !occurrence.hasId() || callback == null || action == null) {
            return false;
        }
        // The action with ordinal 0 marks a not-yet-clicked occurrence as clicked. Any other
        // action returns false unless the occurrence is already clicked, and then marks it
        // converted if it is not yet. Example: a fresh occurrence given a non-zero action returns
        // false and posts nothing. Given ordinal 0 first, it is clicked; a later non-zero action
        // then converts it once.
        if (action.ordinal() != 0) {
            if (!occurrence.isClicked()) {
                return false;
            }
            if (!occurrence.isConverted()) {
                occurrence.convertedNow();
            }
        } else if (!occurrence.isClicked()) {
            occurrence.clickedNow();
        }
        // The retry task gets this plain wrapper, not retryHandler. So only the first upload's
        // failure can schedule a retry, and the occurrence keeps the marks set above.
        final Handler<EventOccurrence> wrapper = new HandlerWrapper(this, callback);
        // Failed updates are retried after 30 seconds
        DelegatingHandler<EventOccurrence> retryHandler = new DelegatingHandler<EventOccurrence>(wrapper) {
            @Override
            public void onFailure(Error error) {
                threadHandler.postDelayed(
                        new EventActionUploadTask(DataManager.this, occurrence, action, wrapper),
                        30000L);
            }
        };
        return threadHandler.post(new EventActionUploadTask(this, occurrence, action, retryHandler));
    }

    @Override
    @Deprecated
    public boolean eventClicked(EventOccurrence occurrence, Map<String, Object> config, Handler<EventOccurrence> callback) {
        // Legacy click and conversion overloads ignore the config map and differ only in the
        // EventAction they pass to updateOccurrence.
        return updateOccurrence(occurrence, EventAction.EVENT_CLICKED, callback);
    }

    @Override
    @Deprecated
    public boolean eventClicked(EventOccurrence occurrence, Handler<EventOccurrence> callback) {
        return updateOccurrence(occurrence, EventAction.EVENT_CLICKED, callback);
    }

    @Override
    @Deprecated
    public boolean eventConverted(EventOccurrence occurrence, Map<String, Object> config, Handler<EventOccurrence> callback) {
        return updateOccurrence(occurrence, EventAction.EVENT_CONVERTED, callback);
    }

    @Override
    @Deprecated
    public boolean eventConverted(EventOccurrence occurrence, Handler<EventOccurrence> callback) {
        return updateOccurrence(occurrence, EventAction.EVENT_CONVERTED, callback);
    }

    @Override
    @Deprecated
    public boolean fetchIndoorPOIsFromBuilding(Building building, Map<String, Object> config, Handler<Collection<Poi>> callback) {
        return fetchIndoorPOIsFromBuilding(building.getIdentifier(), NetworkConfigParser.parseCommunicationConfig(config), callback);
    }

    @Override
    @Deprecated
    public boolean fetchOutdoorPOIsFromBuilding(Building building, Map<String, Object> config, Handler<Collection<Poi>> callback) {
        return fetchOutdoorPOIsFromBuilding(building.getIdentifier(), NetworkConfigParser.parseCommunicationConfig(config), callback);
    }

    @Override
    @Deprecated
    public boolean fetchEventsFromBuilding(Building building, Map<String, Object> config, Handler<Collection<ZaltarenEvent>> callback) {
        return fetchEventsFromBuilding(building.getIdentifier(), NetworkConfigParser.parseCommunicationConfig(config), callback);
    }

    @Override
    public boolean validateUserCredentials(final Handler<Object> callback) {
        BuildingDownloader downloader = this.repository;
        // The callback is not null-checked here. On success, HostRunnable is queued on the
        // background thread before the result is forwarded; being queued, it may run before or
        // after the callback returns.
        ForwardingHandler<Object> credentialsHandler = new ForwardingHandler<Object>(callback) {
            @Override
            public void onSuccess(Object result) {
                threadHandler.post(new HostRunnable(DataManager.this));
                callback.onSuccess(result);
            }
        };
        // Locks the downloader around executeWithAuth, the same lock fetchOrganizationTheme takes.
        // The two authenticated request starts therefore never run at the same time.
        synchronized (downloader) {
            downloader.httpClient.executeWithAuth(new ThemeRequestTask(downloader, credentialsHandler));
        }
        return true;
    }

    @Override
    @Deprecated
    public boolean fetchFloorsFromBuilding(Building building, Map<String, Object> config, Handler<Collection<Floor>> callback) {
        return fetchFloorsFromBuilding(building.getIdentifier(), NetworkConfigParser.parseCommunicationConfig(config), callback);
    }

    @Override
    @Deprecated
    public boolean fetchPoiCategories(Map<String, Object> config, Handler<Collection<PoiCategory>> callback) {
        CommunicationConfig communicationConfig = NetworkConfigParser.parseCommunicationConfig(config);
        return fetchPoiCategories(communicationConfig, callback);
    }

    @Override
    public boolean logout(final Handler<Object> callback) {
        // Always returns true. The downloader reports the outcome, including failure, through the
        // callback.
        repository.logout(callback);
        return true;
    }

    /**
     * Clears only the store in the cache field. Tile files are separate and are removed by
     * invalidateTiles.
     */
    @Override
    public void invalidateCache() {
        ((ClearableCache) cache).clear();
    }

    @Override
    @Deprecated
    public boolean fetchMapFromFloor(Floor floor, Map<String, Object> config, Handler<Bitmap> callback) {
        CommunicationConfig communicationConfig = NetworkConfigParser.parseCommunicationConfig(config);
        return fetchMapFromFloor(floor, communicationConfig, callback);
    }

    @Override
    @Deprecated
    public boolean fetchBuildingInfo(Building building, Map<String, Object> config, Handler<BuildingInfo> callback) {
        CommunicationConfig communicationConfig = NetworkConfigParser.parseCommunicationConfig(config);
        return fetchBuildingInfo(building.getIdentifier(), communicationConfig, callback);
    }

    @Override
    public boolean fetchTilesFromBuilding(String buildingIdentifier, Handler<String> callback) {
        // No argument is checked: a null identifier turns into the text "null" in the path, and
        // the callback is wrapped as given.
        HandlerWrapper resultCallback = new HandlerWrapper(this, callback);
        BuildingDownloader downloader = repository;
        // Example: identifier "b1" gives the archive path "uploads/tiles/buildings/b1.zip".
        String path = "uploads/tiles/buildings/" + buildingIdentifier + ".zip";
        RemoteConfigLogger.logEvent("Thread download tiles from building: " + buildingIdentifier, "thread_info");
        RequestOptions.ImageRequestOptions optionsBuilder = new RequestOptions.ImageRequestOptions();
        // The request options are built with the IGNORE_CACHE strategy, not the caller's network
        // options, which this method does not take.
        NetworkOptions.CacheStrategy strategy = NetworkOptions.CacheStrategy.IGNORE_CACHE;
        optionsBuilder.cacheStrategy = strategy;
        RequestOptions requestOptions = new RequestOptions(optionsBuilder);
        File tilesDirectory = ZaltarenUtils.getTilesDirectory(downloader.context);
        // The shared tiles directory is created before the download starts, if missing. The mkdir
        // result is not checked.
        if (!tilesDirectory.exists()) {
            tilesDirectory.mkdir();
        }
        // ModelDownloadHandler gets the downloader, the building identifier and the wrapped
        // callback, so the result string is reported per building.
        downloader.downloadModel(path, requestOptions,
                new ModelDownloadHandler(downloader, buildingIdentifier, resultCallback));
        return true;
    }

    @Override
    public ZaltarenTile getTileFromBuilding(String buildingIdentifier, String floorIdentifier, int x, int y, int zoom) {
        RemoteConfigLogger.logEvent("Get Tile: " + buildingIdentifier + " " + floorIdentifier + " " + zoom  + " " + x + " " + y, "fetch_info");

        String separator = File.separator;
        // The local path nests floor, zoom, x and y in that order under the building's tile
        // folder, although the parameters arrive as x, y, zoom. Example: floor "f1", x 5, y 7,
        // zoom 18 gives "f1/18/5/7.png", joined with the platform separator.
        File tilesUrl = new File(ZaltarenUtils.getTileFile(context, buildingIdentifier),
                new StringBuilder(floorIdentifier)
                        .append(separator)
                        .append(zoom)
                        .append(separator)
                        .append(x)
                        .append(separator)
                        .append(y)
                        .append(".png")
                        .toString());
        ZaltarenTile.Builder zaltarenTileBuilder;
        // An existing local file wins, and the tile carries its local path. Otherwise the tile
        // gets a remote URL instead, never both.
        if(tilesUrl.exists()){
            zaltarenTileBuilder = new ZaltarenTile.Builder().localPath(tilesUrl.toString());
        }else{
            // Each child call's result is reassigned, and the URL uses the same segment order as
            // the file path. The example above becomes TILES/f1/18/5/7.png.
            ApiEndpoints.UrlPath tiles = ApiEndpoints.TILES;
            tiles = tiles.child(floorIdentifier);
            tiles = tiles.child(String.valueOf(zoom));
            tiles = tiles.child(String.valueOf(x));
            tiles = tiles.child(y + ".png");

            zaltarenTileBuilder = new ZaltarenTile.Builder().url(tiles.buildPath());

        }
        ZaltarenTile zaltarenTile = zaltarenTileBuilder.build();
        // The built tile is logged before it is returned, so each lookup leaves one request entry
        // and one result entry under "fetch_info".
        RemoteConfigLogger.logEvent(zaltarenTile.toString(), "fetch_info");
        return zaltarenTile;
    }

    @Override
    public void invalidateTiles() {
        // Deletes the shared tiles directory, including every building's tiles.
        // fetchTilesFromBuilding recreates the directory on its next call.
        FileUtils.deleteRecursively(ZaltarenUtils.getTilesDirectory(context));
    }

    @Override
    public boolean fetchBuildingInfo(String buildingIdentifier, Handler<BuildingInfo> callback) {
        return fetchBuildingInfo(buildingIdentifier, new CommunicationConfigImpl(), callback);
    }

    @Override
    @Deprecated
    public boolean fetchRailWidth(Building building, Handler<Float> callback) {
        // The deprecated form checks for a null building and callback. The string form below also
        // rejects an empty identifier.
        if (callback == null || building == null) {
            return false;
        }
        HandlerWrapper resultCallback = new HandlerWrapper(this, callback);
        // The width comes back through the building-info request, and the Float result is
        // delivered to the wrapped callback.
        repository.fetchBuildingInfoWithRoom(building.getIdentifier(), resultCallback);
        return true;
    }

    @Override
    public boolean fetchRailWidth(String buildingIdentifier, Handler<Float> callback) {
        if (callback == null || buildingIdentifier == null || buildingIdentifier.isEmpty()) {
            return false;
        }
        HandlerWrapper resultCallback = new HandlerWrapper(this, callback);
        repository.fetchBuildingInfoWithRoom(buildingIdentifier, resultCallback);
        return true;
    }

    @Override
    @Deprecated
    public boolean updateRailWidth(Building building, float width, Handler<Object> callback) {
        if (building == null) {
            return false;
        }
        // Only widths from 1 to 12 inclusive are sent. For example, 0.5 and 12.5 return false,
        // while 1 and 12 are accepted. The callback is not null-checked.
        if (width < 1 || width > 12) {
            return false;
        }
        HandlerWrapper resultCallback = new HandlerWrapper(this, callback);
        repository.updateRailWidth(building.getIdentifier(), width, resultCallback);
        return true;
    }

    @Override
    public boolean updateRailWidth(String buildingIdentifier, float width, Handler<Object> callback) {
        // Same range check as the deprecated overload, applied after rejecting a null or empty
        // identifier.
        if (buildingIdentifier == null || buildingIdentifier.isEmpty()) {
            return false;
        }
        if (width < 1 || width > 12) {
            return false;
        }
        HandlerWrapper resultCallback = new HandlerWrapper(this, callback);
        repository.updateRailWidth(buildingIdentifier, width, resultCallback);
        return true;
    }

    @Override
    @Deprecated
    public boolean prefetchPositioningInfo(Map<String, Object> config, Handler<String> callback) {
        CommunicationConfig communicationConfig = NetworkConfigParser.parseCommunicationConfig(config);
        // Overloads without a building list pass an empty ArrayList rather than null, so the full
        // overload and the prefetcher always receive a list.
        List<String> buildingIds = new ArrayList<>();
        return prefetchPositioningInfo(buildingIds, communicationConfig, callback);
    }

    @Override
    public boolean prefetchPositioningInfo(Handler<String> callback) {
        CommunicationConfig communicationConfig = new CommunicationConfigImpl();
        List<String> buildingIds = new ArrayList<>();
        return prefetchPositioningInfo(buildingIds, communicationConfig, callback);
    }

    @Override
    public boolean prefetchPositioningInfo(CommunicationConfig communicationConfig, Handler<String> callback) {
        List<String> buildingIds = new ArrayList<>();
        return prefetchPositioningInfo(buildingIds, communicationConfig, callback);
    }

    @Override
    public boolean prefetchPositioningInfo(List<String> buildingIds, Handler<String> callback) {
        return prefetchPositioningInfo(buildingIds, new CommunicationConfigImpl(), callback);
    }

    @Override
    @Deprecated
    public boolean prefetchPositioningInfo(List<String> buildingIds, Map<String, Object> config, Handler<String> callback) {
        CommunicationConfig communicationConfig = NetworkConfigParser.parseCommunicationConfig(config);
        return prefetchPositioningInfo(buildingIds, communicationConfig, callback);
    }

    @Override
    public boolean prefetchPositioningInfo(final List<String> buildingIds, final CommunicationConfig communicationConfig, final Handler<String> callback) {
        // Only a null callback is rejected before posting. A null config is handled inside the
        // task, where it yields null network options.
        if (callback == null) {
            return false;
        }

        // The prefetch runs on the background thread. Logging and request setup happen there, not
        // on the caller's thread, and the return value is the post result.
        return threadHandler.post(new Runnable() {
            @Override
            public void run() {
                RemoteConfigLogger.logEvent("Buildings to prefetch: " + buildingIds, "fetch_info");
                RemoteConfigLogger.logEvent("Thread prefetch start: " + Thread.currentThread().getName(), "thread_info");
                NetworkOptions options = communicationConfig == null ? null : communicationConfig.getNetworkOptions();
                RequestNetworkOptions imageOptions = RequestFactory.create(new RequestOptions.ImageRequestOptions(), options);
                BuildingsPrefetcher prefetcher = new BuildingsPrefetcher(buildingIds, imageOptions);
                HandlerWrapper handler = new HandlerWrapper(DataManager.this, callback);
                // The wrapped callback is attached to the prefetcher before the building request
                // starts, so it is in place when results arrive.
                prefetcher.callback = handler;
                // The building list is fetched with the prefetcher's own options.
                // BuildingsPrefetchHandler gets that list along with the prefetcher, which holds
                // the requested building ids.
                repository.fetchBuildings(prefetcher.options, new BuildingsPrefetchHandler(handler, prefetcher));
            }
        });
    }

    @Override
    public boolean fetchRemoteConfig(final Handler<RemoteConfig> callback) {
        // A null location request means the result is built from remote values and defaults alone,
        // with no local request merged in.
        return postRemoteConfig(null, callback);
    }

    @Override
    public boolean fetchRemoteConfig(final LocationRequest locationRequest, final Handler<RemoteConfig> callback) {
        return postRemoteConfig(locationRequest, callback);
    }

    @Override
    public HttpRequestExecutor getHttpRequestExecutor() {
        return repository.httpRequestExecutor;
    }

    @Override
    public boolean fetchOrganizationTheme(Handler<OrganizationTheme> callback) {
        if (callback == null) {
            return false;
        }
        HandlerWrapper resultCallback = new HandlerWrapper(this, callback);
        BuildingDownloader downloader = repository;
        // The theme is read from the HTTP client's credential session. Its presence decides
        // between logging in first and fetching directly.
        CachedTheme theme = downloader.httpClient.credentials.session;
        // With no organization in the session, the theme is only available after logging in.
        if (theme == null) {
            // No theme cached yet: log in first and fetch it afterwards
            ThemeFetchHandler themeHandler = new ThemeFetchHandler(downloader, resultCallback, resultCallback);
            synchronized (downloader) {
                downloader.httpClient.executeWithAuth(new ThemeRequestTask(downloader, themeHandler));
            }
        } else {
            // With a theme already in the session, no authenticated request is started here, and
            // the downloader receives the cached theme with the wrapper.
            downloader.fetchOrganizationTheme(resultCallback, theme);
        }
        return true;
    }

    @Override
    public boolean fetchCalibrationBleScans(final Building building, final Floor floor,
                                            final Handler<Scans> callback) {
        // This handler is built before the null checks. It casts the result to CalibrationScans
        // and forwards that same object, without copying it as the collection results are copied.
        ForwardingHandler internalCallback = new ForwardingHandler(callback) {

            @Override
            public void onSuccess(Object result) {
                CalibrationScans calibrationScans = (CalibrationScans) result;
                callback.onSuccess(calibrationScans);
            }
        };
        if (building == null || floor == null) {
            return false;
        }
        HandlerWrapper mainCallback = new HandlerWrapper(this, internalCallback);
        BleCalibrationFetcher fetcher = new BleCalibrationFetcher(
                this, floor, mainCallback, building);
        // BleCalibrationFetcher runs on the background thread with the floor, the building and the
        // wrapped handler. The return is the post result.
        return threadHandler.post(fetcher);
    }

    @Override
    public boolean fetchCalibrationWifiScans(final Building building,
                                             final Floor floor,
                                             final Handler<Scans> callback) {
        ForwardingHandler internalCallback = new ForwardingHandler(callback) {

            @Override
            public void onSuccess(Object result) {
                CalibrationScans calibrationScans = (CalibrationScans) result;
                callback.onSuccess(calibrationScans);
            }
        };
        if (building == null || floor == null) {
            return false;
        }
        HandlerWrapper mainCallback = new HandlerWrapper(this, internalCallback);
        // Same flow as the BLE scans, with WifiCalibrationFetcher as the posted task.
        WifiCalibrationFetcher fetcher = new WifiCalibrationFetcher(
                this, floor, mainCallback, building);
        return threadHandler.post(fetcher);
    }

    @Override
    public boolean fetchCalibratedArea(final Building building, final Floor floor, final Handler<Collection<CalibrationArea>> callback) {
        // Calibration areas are copied into a new ArrayList before reaching the caller, so the
        // caller may change the list.
        ForwardingHandler internalCallback = new ForwardingHandler(callback) {

            @Override
            public void onSuccess(Object result) {
                Collection<CalibrationArea> calibrationAreas = (Collection<CalibrationArea>) result;
                callback.onSuccess(new ArrayList<CalibrationArea>(calibrationAreas));
            }
        };
        if (building == null || floor == null) {
            return false;
        }
        HandlerWrapper mainCallback = new HandlerWrapper(this, internalCallback);
        // The task named Place does this fetch on the background thread, with the same floor,
        // handler and building arguments as the scan fetchers.
        Place fetcher = new Place(
                this, floor, mainCallback, building);
        return threadHandler.post(fetcher);
    }

    @Override
    public boolean fetchGeofencesFromBuilding(Building building, Handler<List<Geofence>> callback) {
        return fetchGeofencesFromBuilding(building, new CommunicationConfigImpl(), callback);
    }

    @Override
    @Deprecated
    public boolean fetchGeofencesFromBuilding(Building building, Map<String, Object> config, Handler<List<Geofence>> callback) {
        CommunicationConfig communicationConfig = NetworkConfigParser.parseCommunicationConfig(config);
        return fetchGeofencesFromBuilding(building, communicationConfig, callback);
    }

    @Override
    public boolean fetchGeofencesFromBuilding(final Building building, final CommunicationConfig communicationConfig, final Handler<List<Geofence>> callback) {
        // The config is read before the building check and must be non-null; a null building with
        // a valid config returns false.
        RequestFactory requestFactory = new RequestFactory();
        requestFactory.options = communicationConfig.getNetworkOptions();
        ForwardingHandler internalCallback = new ForwardingHandler(callback) {

            @Override
            public void onSuccess(Object result) {
                List<Geofence> geofences = (List<Geofence>) result;
                // Geofences are copied into a new ArrayList before reaching the caller, as in
                // fetchBuildings.
                callback.onSuccess(new ArrayList<>(geofences));
            }
        };
        if (building == null) {
            return false;
        }
        HandlerWrapper mainCallback = new HandlerWrapper(this, internalCallback);
        // GeofencesFetcher gets the building, the factory holding the caller's options, and the
        // wrapped handler, and runs on the background thread.
        GeofencesFetcher fetcher = new GeofencesFetcher(
                this, building, requestFactory, mainCallback);
        return threadHandler.post(fetcher);
    }

    /**
     * Static access to {@link #loadRemoteConfig(LocationRequest, Handler)}.
     */
    public static void fetchRemoteConfigWith(DataManager dataManager, LocationRequest locationRequest, Handler handler) {
        // Runs loadRemoteConfig on the calling thread with the handler exactly as given. It
        // neither posts to threadHandler nor wraps the handler in a HandlerWrapper.
        dataManager.loadRemoteConfig(locationRequest, handler);
    }

    public final boolean postRemoteConfig(LocationRequest locationRequest, Handler<RemoteConfig> callback) {
        if (callback == null) {
            return false;
        }
        HandlerWrapper resultCallback = new HandlerWrapper(this, callback);
        // The wrapper is created on the caller's thread. The lambda captures it and the location
        // request, and the load starts on the background thread.
        return threadHandler.post(() -> loadRemoteConfig(locationRequest, resultCallback));
    }

    private void loadRemoteConfig(final LocationRequest locationRequest, final Handler<RemoteConfig> callback) {
        // Turns the downloader's list of configuration values into one RemoteConfig, building
        // location, outdoor and route-adjustment settings from the same list.
        Handler<List<RemoteConfigurationValue>> handler = new Handler<List<RemoteConfigurationValue>>() {
            @Override
            public void onSuccess(List<RemoteConfigurationValue> remoteConfigurationWithValues) {
                OutdoorLocationOptions.Builder outdoorLocationBuilder =
                        LocationConfigMapper.ConfigBuilders.buildOutdoorLocationOptions(remoteConfigurationWithValues);

                // Defaults are copied into a mutable map. Each remote value then overwrites the
                // default of the same name, and a later value wins over an earlier one with the
                // same name.
                Map<String, Object> initialRouteAdjustmentConfiguration =
                        new HashMap<>(LocationConfigMapper.ConfigBuilders.getRouteAdjustmentDefaults());
                for (RemoteConfigurationValue remoteConfigValue : remoteConfigurationWithValues) {
                    initialRouteAdjustmentConfiguration.put(
                            remoteConfigValue.name, remoteConfigValue.value);
                }

                RemoteConfigLogger.logEvent("Remote config - End", "remote_config");
                // Values go through String.valueOf, so strings and boxed values both parse. A
                // Float 2.5 becomes "2.5" and then 2.5f. For the flag, only a case-insensitive
                // "true" gives true.
                RouteAdjustment.Builder routeAdjustmentBuilder =
                        new RouteAdjustment.Builder()
                                .useRouteAdjustment(Boolean.parseBoolean(String.valueOf(initialRouteAdjustmentConfiguration.get("use_route_adjustment"))))
                                .distanceThreshold(Float.parseFloat(String.valueOf(initialRouteAdjustmentConfiguration.get("route_adjustment_distance_threshold"))))
                                .angleDifferenceThreshold(Float.parseFloat(String.valueOf(initialRouteAdjustmentConfiguration.get("route_adjustment_angle_difference_threshold"))));

                LocationConfigMapper.ConfigBuilders builders = LocationConfigMapper.ConfigBuilders;
                LocationRequest.Builder base =
                        builders.buildLocationRequest(remoteConfigurationWithValues);
                LocationRequest filledLocationBuilder;

                // With a local request, mergeLocalConfig combines it with the remote base and both
                // option builders. Without one, the base simply receives the built outdoor and
                // route-adjustment options.
                if (locationRequest != null) {
                    filledLocationBuilder = builders.mergeLocalConfig(
                            base, outdoorLocationBuilder, routeAdjustmentBuilder, locationRequest);
                } else {
                    filledLocationBuilder = base.outdoorLocationOptions(outdoorLocationBuilder.build())
                            .routeAdjustment(routeAdjustmentBuilder.build()).build();
                }
                RemoteConfig remoteConfig = new RemoteConfig(filledLocationBuilder);
                callback.onSuccess(remoteConfig);
            }

            @Override
            public void onFailure(Error error) {
                // Errors from the configuration fetch are passed on unchanged; no partial
                // RemoteConfig is built.
                callback.onFailure(error);
            }
        };
        // The configuration request starts on the thread that runs this method: the background
        // thread via postRemoteConfig, or the caller's thread via fetchRemoteConfigWith.
        repository.fetchConfigurations(handler);
    }

    /**
     * Replaces the categories of each POI with the matching ones from the given category list.
     */
    public static Collection assignCategories(DataManager dataManager, Collection categories, Collection pois) {
        // If either collection is null or empty, the input pois reference is returned as it is,
        // with no rebuilding.
        if (categories != null && pois != null && !categories.isEmpty() && !pois.isEmpty()) {
            Map<String, PoiCategory> categoriesById = new HashMap<>();
            for (PoiCategory category : (Collection<PoiCategory>) categories) {
                // Indexes categories by identifier. A later category with a duplicate identifier
                // replaces the earlier one.
                categoriesById.put(category.getIdentifier(), category);
            }
            List<Poi> result = new ArrayList<>(pois.size());
            for (Poi poi : (Collection<Poi>) pois) {
                // The primary category is looked up by the POI's single category identifier and
                // stays null when that id is not in the list.
                PoiCategory category = categoriesById.get(poi.getCategoryIdentifier());
                ArrayList<PoiCategory> poiCategories = new ArrayList<>();
                // Identifiers with no matching category are skipped. Example: with categories A
                // and B, a POI whose primary id is "A" and whose ids are ["A","C"] gets category A
                // and the list [A].
                for (String categoryIdentifier : poi.getCategoryIdentifiers()) {
                    PoiCategory poiCategory = categoriesById.get(categoryIdentifier);
                    if (poiCategory != null) {
                        poiCategories.add(poiCategory);
                    }
                }
                // Each POI is rebuilt through Poi.Builder, and the result list keeps the input
                // order and size.
                result.add(new Poi.Builder(poi).category(category).categories(poiCategories).build());
            }
            pois = result;
        }
        return pois;
    }

    /**
     * Builds a copy of each geofence with its polygon points in both global and cartesian coordinates.
     */
    public static List buildGeofencesWithPoints(DataManager dataManager, Building building, List geofences) {
        // The building must be non-null: its dimensions, center and rotation configure the
        // converter before geofences are checked.
        CoordinateConverter converter = new CoordinateConverter(building.getDimensions(), building.getCenter(),
                building.getRotation());
        List<PolygonGeofence> result = new ArrayList<>();
        // A null geofence list yields an empty result list, not null.
        if (geofences != null) {
            for (PolygonGeofence geofence : (List<PolygonGeofence>) geofences) {
                List<Point> points = new ArrayList<>();
                for (Coordinate coordinate : geofence.coordinates) {
                    // Each polygon coordinate becomes a Point tagged with the geofence's building
                    // and floor ids, holding the global coordinate and its cartesian conversion.
                    points.add(new Point(geofence.getBuildingIdentifier(), geofence.getFloorIdentifier(), coordinate,
                            converter.toCartesianCoordinate(coordinate)));
                }
                // Each geofence is rebuilt with its point list, and the result keeps the input
                // order.
                result.add((PolygonGeofence) new PolygonGeofence.Builder(geofence).polygonPoints(points).build());
            }
        }
        return result;
    }

    /**
     * Converts the cartesian coordinates of the scans into points of the given floor.
     * The y axis is flipped against the building height before conversion.
     */
    public static void setCalibrationPoints(DataManager dataManager, CalibrationScans scans, Building building, Floor floor) {
        Collection<CartesianCoordinate> coordinates = scans.coordinates;
        CoordinateConverter converter = new CoordinateConverter(building.getDimensions(), building.getCenter(),
                building.getRotation());
        ArrayList<Point> points = new ArrayList<>();
        for (CartesianCoordinate coordinate : coordinates) {
            // Example of the flip: with building height 50, a scan at y 10 is converted as y 40.
            // The x value is unchanged.
            Coordinate globalCoordinate = converter.toCoordinate(new CartesianCoordinate(coordinate.getX(),
                    building.getDimensions().getHeight() - coordinate.getY()));
            // The point keeps the original unflipped cartesian coordinate next to the converted
            // global one, tagged with the floor's building and floor identifiers.
            points.add(new Point(floor.getBuildingIdentifier(), floor.getIdentifier(), globalCoordinate, coordinate));
        }
        // The scans object is changed in place and nothing is returned, so the caller reads the
        // points back from the same scans.
        scans.setPoints(points);
    }
}
