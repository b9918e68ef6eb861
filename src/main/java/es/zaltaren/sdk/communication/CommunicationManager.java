package es.zaltaren.sdk.communication;

import android.graphics.Bitmap;

import es.zaltaren.sdk.error.CommonErrorConstant;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.cartography.CalibrationArea;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Geofence;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.model.cartography.ZaltarenTile;
import es.zaltaren.sdk.model.cartography.calibration.Scans;
import es.zaltaren.sdk.model.configuration.RemoteConfig;
import es.zaltaren.sdk.model.geofencing.EventAction;
import es.zaltaren.sdk.model.geofencing.EventOccurrence;
import es.zaltaren.sdk.model.organization.OrganizationTheme;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.v1.ZaltarenEvent;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * This class provides methods to fetch data from the dashboard.
 * This interface represents all the available apis.
 * <p>
 * This interface also provides access to low level apis
 * through method {@link CommunicationManager#getHttpRequestExecutor()}.
 * To know more about the available
 * endpoints please check the dashboard api docs
 * </p>
 */
public interface CommunicationManager {

    /**
     * Caches or downloads the map tiles for the building; the handler receives a String result.
     */
    boolean fetchTilesFromBuilding(String buildingId, Handler<String> handler);

    void invalidateTiles();

    /**
     * Performs a request to validate the user credentials.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param callback the callback to inform about results.
     *                 The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    boolean validateUserCredentials(Handler<Object> callback);

    /**
     * Performs a request to fetch all buildings in organization as a {@link Handler}.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param callback the callback to inform about results.
     *                 The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    boolean fetchBuildings(Handler<Collection<Building>> callback);

    /**
     * Performs a request to fetch all buildings in organization using a custom request config.
     *
     * @param communicationConfig the custom request config.
     * @param callback            the callback to inform about results.
     */
    boolean fetchBuildings(CommunicationConfig communicationConfig, Handler<Collection<Building>> callback);

    /**
     * @deprecated Please use {@link CommunicationManager#fetchBuildings(Handler)} instead.
     * Performs a request to fetch all buildings in organization as a {@link Handler}.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param options  the map of params to control some behaviours of the request.
     *                 Currently you can use:
     *                 <ul>
     *                     <li>{@link ApiQuery#LANGUAGE} to specify the preferred language</li>
     *                 </ul>
     * @param callback the callback to inform about results.
     *                 The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    @Deprecated
    boolean fetchBuildings(Map<String, Object> options, Handler<Collection<Building>> callback);

    /**
     * Performs a request to logout the currently logged user.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param callback the callback to inform about results.
     *                 The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    boolean logout(Handler<Object> callback);

    /**
     * Performs a request to fetch a {@link RemoteConfig} from the cloud.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param handler the handler to inform about results.
     */
    boolean fetchRemoteConfig(Handler<RemoteConfig> handler);

    /**
     * Performs a request to fetch a {@link RemoteConfig} from the cloud.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param request the {@link LocationRequest} used for the {@link RemoteConfig}.
     * @param handler the handler to inform about results.
     */
    boolean fetchRemoteConfig(LocationRequest request, Handler<RemoteConfig> handler);

    /**
     * Performs a request to fetch all available floors for the supplied buildingId.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param buildingId id of the selected building to fetch the floors.
     * @param callback   the callback to inform about results.
     *                   The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    boolean fetchFloorsFromBuilding(String buildingId, Handler<Collection<Floor>> callback);

    /**
     * Performs a request to fetch all available floors for the supplied buildingId using a custom request config.
     *
     * @param buildingId          id of the selected building to fetch the floors.
     * @param communicationConfig the custom request config.
     * @param callback            the callback to inform about results.
     */
    boolean fetchFloorsFromBuilding(String buildingId, CommunicationConfig communicationConfig, Handler<Collection<Floor>> callback);

    /**
     * @deprecated Please use {@link CommunicationManager#fetchFloorsFromBuilding(String, Handler)} instead.
     * Performs a request to fetch all available floors for the supplied building.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param building selected building
     * @param callback the callback to inform about results.
     *                 The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    @Deprecated
    boolean fetchFloorsFromBuilding(Building building, Handler<Collection<Floor>> callback);

    /**
     * @deprecated Please use {@link CommunicationManager#fetchFloorsFromBuilding(String, Handler)} instead.
     * Performs a request to fetch all available floors for the supplied building.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param building selected building
     * @param options  the map of params to control some behaviours of the request.
     *                 Currently you can use:
     *                 <ul>
     *                     <li>{@link ApiQuery#FLOOR_LEVEL} to specify the preferred {@link Floor#getLevel()}.</li>
     *                     <li>{@link ApiQuery#FLOOR_LEVEL} to specify the preferred {@link Floor#getLevel()}</li>
     *                 </ul>
     * @param callback the callback to inform about results.
     *                 The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    @Deprecated
    boolean fetchFloorsFromBuilding(Building building, Map<String, Object> options, Handler<Collection<Floor>> callback);

    /**
     * Performs a request to fetch all the poi categories of the organization.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param callback the callback to inform about results.
     *                 The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    boolean fetchPoiCategories(Handler<Collection<PoiCategory>> callback);

    /**
     * Performs a request to fetch all the poi categories using a custom request config.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param callback the callback to inform about results.
     *                 The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    boolean fetchPoiCategories(CommunicationConfig communicationConfig, Handler<Collection<PoiCategory>> callback);

    /**
     * @deprecated Please use {@link CommunicationManager#fetchPoiCategories(Handler)} instead.
     * Performs a request to fetch all the supported poi categories for the given building.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param options  the map of params to control some behaviours of the request.
     *                 Currently you can use:
     *                 <ul>
     *                     <li>{@link ApiQuery#BUILDING_ID} to specify the preferred building.</li>
     *                 </ul>
     * @param callback the callback to inform about results.
     *                 The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    @Deprecated
    boolean fetchPoiCategories(Map<String, Object> options, Handler<Collection<PoiCategory>> callback);

    /**
     * Performs a request to fetch all indoor POIs in the organization that the application was subscribed to.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param buildingId id of the building used to fetch the indoor POIs.
     * @param callback   the callback to inform about results.
     *                   The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    boolean fetchIndoorPOIsFromBuilding(String buildingId, Handler<Collection<Poi>> callback);

    /**
     * @deprecated Please use {@link CommunicationManager#fetchIndoorPOIsFromBuilding(String, Handler)} instead.
     * Performs a request to fetch all indoor POIs in the organization that the application was subscribed to.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param building the {@link Building} to fetch the indoor POIs.
     * @param callback the callback to inform about results.
     *                 The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    @Deprecated
    boolean fetchIndoorPOIsFromBuilding(Building building, Handler<Collection<Poi>> callback);

    /**
     * @param buildingId the building containing the indoor POIs.
     * @param poiId      the POI to fetch.
     * @param callback   the callback to inform about results.
     *                   The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    boolean fetchIndoorPOIFromBuilding(String buildingId, String poiId, Handler<Poi> callback);

    /**
     * @param communicationConfig the custom request config.
     */
    boolean fetchIndoorPOIsFromBuilding(String buildingId, CommunicationConfig communicationConfig, Handler<Collection<Poi>> callback);

    /**
     * @param communicationConfig the custom request config.
     */
    boolean fetchIndoorPOIFromBuilding(String buildingId, String poiId, CommunicationConfig communicationConfig, Handler<Poi> callback);

    /**
     * @param buildingId the building containing the outdoor POIs.
     * @param callback   the callback to inform about results.
     *                   The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    boolean fetchOutdoorPOIsFromBuilding(String buildingId, Handler<Collection<Poi>> callback);

    /**
     * @param building the building containing the outdoor POIs.
     * @deprecated Please use {@link CommunicationManager#fetchOutdoorPOIsFromBuilding(String, Handler)} instead.
     */
    @Deprecated
    boolean fetchOutdoorPOIsFromBuilding(Building building, Handler<Collection<Poi>> callback);

    /**
     * @param buildingId the building containing the outdoor POIs.
     * @param callback   the callback to inform about results.
     *                   The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    boolean fetchOutdoorPOIsFromBuilding(String buildingId, CommunicationConfig communicationConfig, Handler<Collection<Poi>> callback);

    /**
     * @deprecated Please use {@link CommunicationManager#fetchOutdoorPOIsFromBuilding(String, Handler)} instead.
     */
    @Deprecated
    boolean fetchOutdoorPOIsFromBuilding(Building building, Map<String, Object> options, Handler<Collection<Poi>> callback);

    /**
     * @deprecated Please use {@link CommunicationManager#fetchIndoorPOIsFromBuilding(String, Handler)} instead.
     */
    @Deprecated
    boolean fetchIndoorPOIsFromBuilding(Building building, Map<String, Object> options, Handler<Collection<Poi>> callback);


    /**
     * @param communicationConfig the custom request config.
     */
    boolean fetchAllPOIsFromUser(CommunicationConfig communicationConfig, Handler<Collection<Poi>> callback);

    /**
     * Performs a request to fetch all the POIs available to the user.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param callback the callback to inform about results.
     *                 The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    boolean fetchAllPOIsFromUser(Handler<Collection<Poi>> callback);


    /**
     * Performs a request to fetch a single build for the given building identifier.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param buildingId          building identifier
     * @param communicationConfig the custom request config.
     * @param callback            the callback to inform about results.
     *                            The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    boolean fetchBuildingInfo(String buildingId, CommunicationConfig communicationConfig, Handler<BuildingInfo> callback);

    /**
     * Performs a request to fetch a single build for the given building identifier.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param buildingId building identifier
     * @param callback   the callback to inform about results.
     *                   The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    boolean fetchBuildingInfo(String buildingId, Handler<BuildingInfo> callback);

    /**
     * @deprecated Please use {@link CommunicationManager#fetchBuildingInfo(String, Handler)} instead.
     * Performs a request to fetch a single build for the given building identifier.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param building selected building
     * @param callback the callback to inform about results.
     *                 The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    @Deprecated
    boolean fetchBuildingInfo(Building building, Handler<BuildingInfo> callback);

    /**
     * @deprecated Please use {@link CommunicationManager#fetchBuildings(Handler)} instead.
     * Performs a request to fetch a BuildInfo if the user is logged.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param building the building that will be used.
     * @param options  the map of options
     * @param callback the callback to inform about results.
     *                 The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    @Deprecated
    boolean fetchBuildingInfo(Building building, Map<String, Object> options, Handler<BuildingInfo> callback);

    /**
     * Performs a request to fetch the positioning info of the buildings shared by the user and stores it in the devices.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param callback the callback to asynchronoulsy pass the result of this request.
     *                 The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    boolean prefetchPositioningInfo(Handler<String> callback);

    /**
     * @deprecated Please use {@link CommunicationManager#prefetchPositioningInfo(List, Handler)}.
     * Performs a request to fetch the positioning info of the list of buildings shared by the user and stores it in the devices.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param requestOptions the parameters to filter the information
     *                       <ul>
     *                       <li>{@link LocationRequest#BUILDING_LIST} the list of the buildings to download (String).</li>
     *                       </ul>
     * @param callback       the callback to asynchronoulsy pass the result of this request.
     *                       The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    @Deprecated
    boolean prefetchPositioningInfo(Map<String, Object> requestOptions, Handler<String> callback);

    /**
     * Performs a request to fetch the positioning info of the list of buildings shared by the user and stores it in the devices.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param buildingIds a list with the id of the buildings to download.
     * @param callback    the callback to asynchronoulsy pass the result of this request.
     *                    The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    boolean prefetchPositioningInfo(List<String> buildingIds, Handler<String> callback);

    /**
     * @deprecated Please use {@link CommunicationManager#prefetchPositioningInfo(List, CommunicationConfig, Handler)}.
     */
    @Deprecated
    boolean prefetchPositioningInfo(List<String> buildingIds, Map<String, Object> requestOptions, Handler<String> callback);

    /**
     * @param communicationConfig the custom request config.
     */
    public boolean prefetchPositioningInfo(CommunicationConfig communicationConfig, Handler<String> callback);

    /**
     * @param communicationConfig the custom request config.
     */
    public boolean prefetchPositioningInfo(List<String> buildingsToDownload, CommunicationConfig communicationConfig, Handler<String> callback);

    /**
     * @deprecated SDK no longer supports 'Prefetch calibration data' and calibration data is no longer used
     * Performs a request to fetch the calibration areas of a floor for a building.
     */
    @Deprecated
    boolean fetchCalibratedArea(Building building, Floor floor, Handler<Collection<CalibrationArea>> callback);

    /**
     * @deprecated calibration data is no longer used.
     * Performs a request to fetch the BLE calibration scans of a floor for a building.
     */
    @Deprecated
    boolean fetchCalibrationBleScans(Building building, Floor floor, Handler<Scans> callback);

    /**
     * @deprecated calibration data is no longer used.
     * Performs a request to fetch the Wifi calibration scans of a floor for a building.
     */
    @Deprecated
    boolean fetchCalibrationWifiScans(Building building, Floor floor, Handler<Scans> callback);

    /**
     * Performs a request to fetch the rail width of a building.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param buildingId the id of the building.
     * @param callback   the handler to pass the callback.
     */
    boolean fetchRailWidth(String buildingId, Handler<Float> callback);

    /**
     * @deprecated Please use {@link CommunicationManager#fetchRailWidth(String, Handler)} instead.
     * Performs a request to fetch the rail width of a building.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param building the building.
     * @param callback the handler to pass the callback.
     */
    @Deprecated
    boolean fetchRailWidth(Building building, Handler<Float> callback);

    /**
     * Performs a request to update the rail width value
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param buildingId the id of the building to be updated.
     * @param railWidth  the value of the rail width for the building.
     * @param callback   the handler to pass the callback.
     */
    boolean updateRailWidth(String buildingId, float railWidth, Handler<Object> callback);

    /**
     * @deprecated SDK no longer supports 'Prefetch calibration data'.
     * Please use {@link CommunicationManager#updateRailWidth(String, float, Handler)} instead.
     * Performs a request to update the rail width value
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param building  the building to be updated.
     * @param railWidth the value of the rail width for the building.
     * @param callback  the handler to pass the callback.
     */
    @Deprecated
    boolean updateRailWidth(Building building, float railWidth, Handler<Object> callback);

    /**
     * Performs a request to fetch the OrganizationTheme.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param callback the callback to inform about results.
     *                 The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    boolean fetchOrganizationTheme(Handler<OrganizationTheme> callback);

    /**
     * @deprecated Please use {@link CommunicationManager#fetchEventsFromBuilding(String, Handler)} instead.
     * Performs a request to fetch the MSD events in a building.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param building the building in which to fetch the ZaltarenEvent
     * @param callback the callback with the result
     */
    @Deprecated
    boolean fetchEventsFromBuilding(Building building, Handler<Collection<ZaltarenEvent>> callback);

    /**
     * Performs a request to fetch the MSD events in a building.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param buildingId the building in which to fetch the ZaltarenEvent
     * @param callback   the callback with the result
     */
    boolean fetchEventsFromBuilding(String buildingId, Handler<Collection<ZaltarenEvent>> callback);

    /**
     * @param requestOptions the parameters to filter the information
     *                       <ul>
     *                       <li>{@link LocationRequest#LANGUAGES} one or more {@link Event#getLanguage()} to filter the events.</li>
     *                       </ul>
     * @deprecated Please use {@link CommunicationManager#fetchEventsFromBuilding(String, Handler)} instead.
     */
    @Deprecated
    boolean fetchEventsFromBuilding(Building building, Map<String, Object> requestOptions, Handler<Collection<ZaltarenEvent>> callback);

    /**
     * @param communicationConfig the custom request config.
     */
    boolean fetchEventsFromBuilding(String buildingId, CommunicationConfig communicationConfig, Handler<Collection<ZaltarenEvent>> callback);

    /**
     * @param requestOptions the parameters to control some behaviours of the request.
     * @deprecated Please use {@link CommunicationManager#fetchMapFromFloor(Floor, Handler)} instead.
     */
    @Deprecated
    boolean fetchMapFromFloor(Floor floor, Map<String, Object> requestOptions, Handler<Bitmap> callback);

    /**
     * @param communicationConfig the custom request config.
     */
    boolean fetchMapFromFloor(Floor floor, CommunicationConfig communicationConfig, Handler<Bitmap> callback);

    /**
     * @param floor    the floor from which we want the map.
     * @param callback the callback to notify the request result.
     */
    boolean fetchMapFromFloor(Floor floor, Handler<Bitmap> callback);

    /**
     * @param requestQuery the parameters to filter the information
     *                     <ul>
     *                     <li>{@link ApiQuery#POI_CATEGORY_ICON_WIDTH} an Integer to specify the requested width</li>
     *                     <li>{@link ApiQuery#POI_CATEGORY_ICON_WIDTH} an Integer to specify the requested height</li>
     *                     </ul>
     * @deprecated Please use {@link CommunicationManager#fetchPoiCategoryIcon(PoiCategory, boolean, CommunicationConfig, Handler)} instead.
     */
    @Deprecated
    boolean fetchPoiCategoryIconSelected(PoiCategory category, Map<String, Object> requestQuery, Handler<Bitmap> callback);

    /**
     * @param requestQuery the parameters to filter the information
     *                     <ul>
     *                     <li>{@link ApiQuery#POI_CATEGORY_ICON_WIDTH} an Integer to specify the requested width</li>
     *                     <li>{@link ApiQuery#POI_CATEGORY_ICON_WIDTH} an Integer to specify the requested height</li>
     *                     </ul>
     * @deprecated Please use {@link CommunicationManager#fetchPoiCategoryIcon(PoiCategory, boolean, Handler)} instead.
     */
    @Deprecated
    boolean fetchPoiCategoryIconNormal(PoiCategory category, Map<String, Object> requestQuery, Handler<Bitmap> callback);

    /**
     * @param selected            whether to download selected or not selected icon.
     * @param callback            the callback to notify the request result.
     * @param communicationConfig the custom request config (applied only to this request).
     */
    boolean fetchPoiCategoryIcon(PoiCategory category, boolean selected, CommunicationConfig communicationConfig, Handler<Bitmap> callback);

    /**
     * @param callback the callback to notify the request result.
     * @deprecated Please use {@link CommunicationManager#fetchPoiCategoryIcon(PoiCategory, boolean, CommunicationConfig, Handler)} instead.
     */
    @Deprecated
    boolean fetchPoiCategoryIconSelected(PoiCategory category, Handler<Bitmap> callback);

    /**
     * @param callback the callback to notify the request result.
     * @deprecated Please use {@link CommunicationManager#fetchPoiCategoryIcon(PoiCategory, boolean, CommunicationConfig, Handler)} instead.
     */
    @Deprecated
    boolean fetchPoiCategoryIconNormal(PoiCategory category, Handler<Bitmap> callback);

    /**
     * @param selected whether to download selected or not selected icon.
     * @param callback the callback to notify the request result.
     */
    boolean fetchPoiCategoryIcon(PoiCategory category, boolean selected, Handler<Bitmap> callback);

    /**
     * Creates an occurrence for a {@link ZaltarenEvent} for the current user.
     *
     * @param zaltarenEvent the event.
     * @param callback   will contain the newly created {@link EventOccurrence} for the
     *                   {@link EventAction}
     *                   {@link EventAction#EVENT_RECEIVED}.
     * @return true if the request was sent to the server.
     */
    boolean createOccurrenceForEvent(ZaltarenEvent zaltarenEvent, Handler<EventOccurrence> callback);

    /**
     * @deprecated Please use {@link CommunicationManager#updateOccurrence(EventOccurrence, EventAction, Handler)} instead.
     * Register an event as seen by a user.
     *
     * @param zaltarenEvent the event.
     * @param callback   successful if registered correctly.
     * @param requestArgs see {@link LocationRequest}.
     * @return false If no internet available.
     */
    @Deprecated
    boolean eventSeen(ZaltarenEvent zaltarenEvent, Map<String, Object> requestArgs, Handler<EventOccurrence> callback);

    /**
     * @deprecated Please use {@link CommunicationManager#updateOccurrence(EventOccurrence, EventAction, Handler)} instead.
     * Register an event as seen by a user.
     *
     * @param zaltarenEvent the event.
     * @param callback   successful if registered correctly.
     * @return false If no internet available.
     */
    @Deprecated
    boolean eventSeen(ZaltarenEvent zaltarenEvent, Handler<EventOccurrence> callback);

    /**
     * @deprecated Please use {@link CommunicationManager#updateOccurrence(EventOccurrence, EventAction, Handler)} instead.
     * Register an event as clicked by a user.
     *
     * @param eventOccurrence the event occurrence to mark as clicked.
     * @param requestArgs     see {@link LocationRequest}.
     * @param callback        successful if registered correctly.
     * @return false If no internet available.
     */
    @Deprecated
    boolean eventClicked(EventOccurrence eventOccurrence, Map<String, Object> requestArgs, Handler<EventOccurrence> callback);

    /**
     * @deprecated Please use {@link CommunicationManager#updateOccurrence(EventOccurrence, EventAction, Handler)} instead.
     * Register an event as clicked by a user.
     *
     * @param eventOccurrence the notification to mark as clicked.
     * @param callback        successful if registered correctly.
     * @return false If no internet available.
     */
    @Deprecated
    boolean eventClicked(EventOccurrence eventOccurrence, Handler<EventOccurrence> callback);

    /**
     * @deprecated Please use {@link CommunicationManager#updateOccurrence(EventOccurrence, EventAction, Handler)} instead.
     * Register an event as converted by a user.
     *
     * @param notification the notification to register as converted.
     * @param callback     successful if registered correctly.
     * @return false If no internet available.
     */
    @Deprecated
    boolean eventConverted(EventOccurrence notification, Handler<EventOccurrence> callback);

    /**
     * @deprecated Please use {@link CommunicationManager#updateOccurrence(EventOccurrence, EventAction, Handler)} instead.
     * Register an event as converted by a user.
     *
     * @param notification the notification to register as converted.
     * @param callback     successful if registered correctly.
     * @param requestArgs  see {@link LocationRequest}.
     * @return false If no internet available.
     */
    @Deprecated
    boolean eventConverted(EventOccurrence notification, Map<String, Object> requestArgs, Handler<EventOccurrence> callback);

    /**
     * @param action event action, such as {@link EventAction#CONVERSION} or {@link EventAction#EVENT_CLICKED}.
     *               The occurrence must have been created when some zaltaren event was received.
     * @return false If no internet available.
     * @see #createOccurrenceForEvent(ZaltarenEvent, Handler)
     */
    boolean updateOccurrence(EventOccurrence occurrence, EventAction action, Handler<EventOccurrence> callback);

    /**
     * Performs a request to fetch a list containing all the User Defined Geofences of the given building.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param building the building in which to fetch the User Defined Geofences.
     * @param callback the callback to inform about results.
     *                 The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    boolean fetchGeofencesFromBuilding(Building building, Handler<List<Geofence>> callback);

    /**
     * @deprecated Please use {@link CommunicationManager#fetchGeofencesFromBuilding(Building, Handler)} instead.
     * Performs a request to fetch a list containing all the User Defined Geofences of the given building.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param building the building in which to fetch the User Defined Geofences.
     * @param options  the map of params to control some behaviours of the request.
     *                 Currently you can use:
     *                 <ul>
     *                     <li>{@link LocationRequest#FILTER_BY_TIME} to get the geofences not deleted.</li>
     *                     <li>{@link LocationRequest#FILTER_BY_TYPE} to get geofences with one type</li>
     *                 </ul>
     * @param callback the callback to inform about results.
     *                 The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    @Deprecated
    boolean fetchGeofencesFromBuilding(Building building, Map<String, Object> options, Handler<List<Geofence>> callback);

    /**
     * Performs a request to fetch a list containing all the User Defined Geofences of the given building.
     * <p>
     * This method performs the operation asynchronously.
     * To know more about how to invoke asynchronous operations please check {@link Handler}.
     * </p>
     *
     * @param building            the building in which to fetch the User Defined Geofences.
     * @param communicationConfig the custom request config (applied only to this request).
     * @param callback            the callback to inform about results.
     *                            The callback is invoked on the caller thread defined by {@link ZaltarenSdk#setCallerThreadHandler(Handler)}.
     */
    boolean fetchGeofencesFromBuilding(Building building, CommunicationConfig communicationConfig, Handler<List<Geofence>> callback);

    /**
     * Low-level executor for sending arbitrary HttpRequest objects to the dashboard API.
     */
    HttpRequestExecutor getHttpRequestExecutor();

    /**
     * Returns one map tile addressed by building, floor, tile x and y and zoom level.
     */
    ZaltarenTile getTileFromBuilding(String buildingId, String floorId, int x, int y, int zoom);

    /**
     * Clears cached responses, so later fetches must hit the network again.
     */
    void invalidateCache();

    /**
     * Keys for extra properties attached to errors from this manager.
     */
    interface PropertyKey extends CommonErrorConstant.PropertyKey {
        /**
         * A url, may be the absolute url of a fies or a path relative to dashboard url {@link DashboardConfig#getEndPoint()}.
         * Use with {@link HttpRequest#url}.
         */
        String URL = "URL";
        /**
         * A METHOD, may be GET, POST, PUT... Use with {@link HttpRequest#method}.
         */
        String METHOD = "METHOD";
    }

    /**
     * Common codes
     */
    interface Code extends CommonErrorConstant.Code {
        /**
         * Request failed due connectivity issues (no internet or timeout)
         */
        int NETWORK_ERROR = 0;
        /**
         * HTTP request failed
         */
        int HTTP_REQUEST_FAILED = 402;
        /**
         * Request Files not found in local database for buildingId or destinationPath.
         */
        int FILE_NOT_FOUND = 4022;
        /**
         * Request file not saved due to error in some mandatory parameter in the request.
         */
        int FILE_NOT_SAVED = 4021;
        /**
         * Error that occurs when request parameters are wrong or null.
         */
        int INVALID_REQUEST_PARAMETERS = 4011;
        /**
         * Error that occurs when the backend returned an invalid json body response.
         */
        int MALFORMED_JSON = 4012;
        /**
         * HTTP 400
         */
        int HTTP_BAD_REQUEST = 400;
        /**
         * HTTP 401
         */
        int HTTP_UNAUTHORIZED = 401;
        /**
         * HTTP 404
         */
        int HTTP_NOT_FOUND = 404;
        /**
         * HTTP 500
         */
        int HTTP_SERVER_ERROR = 500;
    }
}
