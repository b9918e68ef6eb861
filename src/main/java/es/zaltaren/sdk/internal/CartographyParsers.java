/*
 * Turns one building JSON document into a BuildingInfoImpl by running a shared parser for each
 * section and combining the results through a builder. The parsers are static constants created
 * once in the static initializer and reused by every BuildingParser.parse call. The building
 * itself, geofences, floors, indoor and outdoor POIs and events come from separate keys of the
 * same JSON object. Two further builder fields are derived from the server_url and paths values.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Poi;

import org.json.JSONException;
import org.json.JSONObject;

public class CartographyParsers {
    public static final BaseJsonAdapter<Floor> FLOOR_PARSER;
    public static final ZaltarenEventEntity.ZaltarenEventAdapter EVENT_PARSER;
    public static final BaseJsonAdapter<Poi> INDOOR_POI_PARSER;
    public static final BaseJsonAdapter<Poi> OUTDOOR_POI_PARSER;
    public static final ModelParsers.BuildingParser BUILDING_PARSER;
    public static final BaseJsonAdapter<PolygonGeofence> GEOFENCE_PARSER;

    public static final class BuildingParser implements JsonParser2 {
        public BuildingParser() {
        }

        @Override
        public Object parse(String text) throws JSONException {
            JSONObject json = new JSONObject(text);
            // The same JSONObject feeds the building parser and each section parser below.
            Building2 building = CartographyParsers.BUILDING_PARSER.parse(json);
            BuildingInfoImpl.Builder builder = new BuildingInfoImpl.Builder();
            // The geofences key is optional: it is parsed only when present.
            if (json.has("geofences")) {
                builder.events = CartographyParsers.GEOFENCE_PARSER.parseArray(json.optJSONArray("geofences"));
            }
            // optJSONArray yields null for a missing or non-array key, so an absent section
            // reaches parseArray as null.
            BuildingInfoImpl.Builder floors = builder.withBuilding(building).withFloors(CartographyParsers.FLOOR_PARSER.parseArray(json.optJSONArray("floors")))
                    .withIndoorPois(CartographyParsers.INDOOR_POI_PARSER.parseArray(json.optJSONArray("indoor_pois"))).withEvents(CartographyParsers.EVENT_PARSER.parseArray(json.optJSONArray("events")))
                    .withOutdoorPois(CartographyParsers.OUTDOOR_POI_PARSER.parseArray(json.optJSONArray("outdoor_pois")));
            // enabled is true only for a present, non-null, non-empty server_url; a missing key or
            // JSON null both end as the empty string and so as false.
            floors.enabled = !(!json.isNull("server_url") ? json.optString("server_url", "") : "").isEmpty();
            // A missing or JSON-null paths value gives a Label built from null.
            floors.mode = new Label(!json.isNull("paths") ? json.optString("paths", null) : null);
            return new BuildingInfoImpl(floors);
        }
    }

    static {
        FLOOR_PARSER = new BaseJsonAdapter<>(new FloorParser());
        EVENT_PARSER = new ZaltarenEventEntity.ZaltarenEventAdapter();
        INDOOR_POI_PARSER = new BaseJsonAdapter<>(new PoiJsonParser());
        // Indoor and outdoor POIs get separate adapter instances over the same parser type.
        OUTDOOR_POI_PARSER = new BaseJsonAdapter<>(new PoiJsonParser());
        BUILDING_PARSER = new ModelParsers.BuildingParser();
        GEOFENCE_PARSER = new BaseJsonAdapter<>(new GeofenceJsonParser());
    }
}
