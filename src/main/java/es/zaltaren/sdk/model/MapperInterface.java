/*
 * Central set of map keys and the shared date format used when model objects are turned into maps.
 * Each constant is implicitly public, static and final, so implementers such as I18nString, and
 * any code that reads their maps, share one spelling per key. Several keys reuse the same text:
 * NAME, BUILDING_NAME and POI_CATEGORY_iNAME are all "name", so maps that use more than one of
 * them cannot hold separate entries for each. The one abstract method, toMap, is the only thing an
 * implementer has to provide.
 */
package es.zaltaren.sdk.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

public interface MapperInterface {
    String BOUNDS = "bounds";
    String BOUNDS_ROTATED = "boundsRotated";
    String CENTER = "center";
    String NORTH_EAST = "northEast";
    String SOUTH_WEST = "southWest";
    String NORTH_WEST = "northWest";
    String SOUTH_EAST = "southEast";
    String HEIGHT = "height";
    String WIDTH = "width";
    String ROTATION = "rotation";
    String LONGITUDE = "longitude";
    String LATITUDE = "latitude";
    String QUALITY = "quality";
    String ACCURACY = "accuracy";
    String TIMESTAMP = "timestamp";
    String HAS_BEARING = "hasBearing";
    String HAS_CARTESIAN_BEARING = "hasCartesianBearing";
    String BEARING = "bearing";
    String CARTESIAN_BEARING = "cartesianBearing";
    String DEGREES = "degrees";
    String RADIANS = "radians";
    String RADIANS_MINUS_PI_PI = "radiansMinusPiPi";
    String DEGREES_CLOCKWISE = "degreesClockwise";
    String CARTESIAN_COORDINATE = "cartesianCoordinate";
    String X = "x";
    String Y = "y";
    String FLOOR_IDENTIFIER = "floorIdentifier";
    String PROVIDER = "provider";
    String BEARING_FROM = "bearingFrom";
    String BEARING_QUALITY = "bearingQuality";
    String ALTITUDE = "altitude";
    String COORDINATE = "coordinate";
    String POSITION = "position";
    String POINTS = "points";
    String TRIGGER = "trigger";
    /**
     * The key text is the generic "type" and "payload", not a prefixed name, so these two keys can
     * clash with any other "type" or "payload" entry in the same map.
     */
    String EXTERNAL_NAVIGATION_TYPE = "type";
    String EXTERNAL_NAVIGATION_PAYLOAD = "payload";
    String BUILDING = "building";
    String IDENTIFIER = "identifier";
    String BUILDING_IDENTIFIER = "buildingIdentifier";
    String NAME = "name";
    String BUILDING_NAME = "name";
    String ADDRESS = "address";
    String FLOORS = "floors";
    String FLOOR = "floor";
    String INFO_HTML = "infoHtml";
    String MAP_URL = "mapUrl";
    String PICTURE_URL = "pictureUrl";
    String PICTURE_THUMB_URL = "pictureThumbUrl";
    String CREATED_AT = "createdAt";
    String UPDATED_AT = "updatedAt";
    String DIMENSIONS = "dimensions";
    String SCALE = "scale";
    String CONVERSION = "conversion";
    String DISTANCE = "distance";
    String CUSTOM_FIELDS = "customFields";
    String OUTDOOR_BUILDING_DETECTOR_BLE = "BLE";
    String CODE = "code";
    String POI_NAME = "poiName";
    String POI_CATEGORY_CODE = "poiCategoryCode";
    String POI_CATEGORY_NAME = "poiCategoryName";
    String POI_CATEGORY_IDENTIFIER = "categoryIdentifier";
    String POI_TO = "poiTo";
    String POI_TO_IDENTIFIER = "poiToIdentifier";
    String POI_CATEGORY = "category";
    /**
     * Same text as NAME; the lowercase "i" is part of the constant's identifier and must be kept
     * when referring to it.
     */
    String POI_CATEGORY_iNAME = "name";
    String ORIENTATION = "orientation";
    String ORIENTATION_TYPE = "orientationType";

    String ROUTE = "route";
    String NEXT_INDICATION = "nextIndication";
    String DISTANCE_TO_GOAL = "distanceToGoal";
    String TIME_TO_GOAL = "timeToGoal";
    String OUTSIDE_ROUTE_THRESHOLD = "outsideRouteThreshold";
    String DISTANCE_TO_GOAL_THRESHOLD = "distanceToGoalThreshold";

    String HUMAN_READABLE_MESSAGE = "humanReadableMessage";
    String NEEDED_LEVEL_CHANGE = "neededLevelChange";

    String ID = "id";
    String DISTANCE_TO_IGNORE_FIRST_INDICATION = "distanceToIgnoreFirstIndication";
    String TIME_TO_FIRST_INDICATION = "timeToFirstIndication";
    String TIME_TO_IGNORE_UNEXPECTED_FLOOR_CHANGES = "timeToIgnoreUnexpectedFloorChanges";
    String DISTANCE_TO_CHANGE_INDICATION_THRESHOLD = "distanceToChangeIndicationThreshold";
    String ROUND_INDICATIONS_STEP = "roundIndicationsStep";
    String CURRENT_INDICATION = "currentIndication";
    String DISTANCE_TO_CHANGE_FLOOR_THRESHOLD = "distanceToChangeFloorThreshold";
    String MINIMIZE_FLOOR_CHANGES = "minimizeFloorChanges";
    String IS_LAST = "isLast";
    String IS_FIRST = "isFirst";
    String DISTANCE_TO_CLOSEST_POINT_IN_ROUTE = "distanceToClosestPointInRoute";
    String DISTANCE_TO_NEXT_LEVEL = "distanceToNextLevel";
    String DISTANCE_TO_END_STEP = "distanceToEndStep";
    String INDICATIONS = "indications";

    String SEGMENTS = "segments";
    String ROUTE_STEP = "routeStep";
    String STEP_IDX_ORIGIN = "stepIdxOrigin";
    String STEP_IDX_DESTINATION = "stepIdxDestination";
    String STEPS = "steps";
    String EDGES = "edges";
    String NODES = "nodes";
    String TO = "to";
    String FROM = "from";
    String NEXT_LEVEL = "nextLevel";

    String CURRENT_STEP_INDEX = "currentStepIndex";
    String FIRST_STEP = "firstStep";
    String LAST_STEP = "lastStep";
    String CLOSEST_LOCATION_IN_ROUTE = "closestLocationInRoute";
    String TIME_TO_END_STEP = "timeToEndStep";

    String ACCESSIBILITY_MODE = "accessibilityMode";

    String INDOOR_POIS = "indoorPOIs";
    String POI_CATEGORIES = "categories";
    String OUTDOOR_POIS = "outdoorPOIs";
    String POI_CATEGORY_IDENTIFIERS = "categoryIdentifiers";
    String POI_CATEGORY_ICON_SELECTED = "icon_selected";
    String POI_CATEGORY_ICON_UNSELECTED = "icon_unselected";

    String GEOFENCES = "geofences";
    String EVENTS = "events";
    String USER_IDENTIFIER = "userIdentifier";
    String STATUS_ORDINAL = "statusOrdinal";
    String STATUS_NAME = "statusName";
    String IS_OUTDOOR = "isOutdoor";
    String POLYGON_POINTS = "polygonPoints";
    String IS_INDOOR = "isIndoor";
    String INDICATIONS_INTERVAL = "indicationsInterval";
    String INDICATION_TYPE = "indicationType";
    String IGNORE_LOW_QUALITY_LOCATIONS = "ignoreLowQualityLocations";
    String RADIUS = "radius";
    String INCLUDED_TAGS = "includedTags";
    String EXCLUDED_TAGS = "excludedTags";
    String DEVICE_ID = "deviceId";
    /**
     * The constant is named IS_PUBLIC but the key it writes is "public", not "isPublic".
     */
    String IS_PUBLIC = "public";
    /**
     * These notification keys are bare words such as "title" and "message", so they only stay
     * distinct when the notification has its own nested map.
     */
    String FOREGROUND_SERVICE_NOTIFICATION_TITLE = "title";
    String FOREGROUND_SERVICE_NOTIFICATION_MESSAGE = "message";
    String FOREGROUND_SERVICE_NOTIFICATION_SHOW_STOP_ACTION = "showStopAction";
    String FOREGROUND_SERVICE_NOTIFICATION_STOP_ACTION_TEXT = "stopActionText";
    String FOREGROUND_SERVICE_NOTIFICATION_TAP_ACTION = "tapAction";


    @Deprecated
    String TO_LEGACY = "TO";

    /**
     * A single formatter instance is shared by every user of the interface. Locale.US keeps day
     * and month names in English whatever the device locale is, and Z writes the zone as a numeric
     * offset such as +0100.
     */
    DateFormat dateFormat = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy", Locale.US);

    /**
     * Implementers decide which entries to include; I18nString, for example, emits only its "en"
     * and "es" values and leaves out any language it lacks.
     */
    Map<String, Object> toMap();
}
