/*
 * Turns one POI JSON object into a Poi. The POI is indoor when a "position" key exists, carrying
 * floor and x/y values, and outdoor otherwise, using "location" for lat/lng only. Identifier,
 * name, info and category fields are then copied onto a Poi.Builder. "custom_fields" becomes a
 * string map, and when that key exists a nested "type" object adds type_id and type_name entries.
 * Optional values use opt* lookups with null or 0 defaults, while the custom-field and type
 * lookups use get*, which throw JSONException on missing or mistyped values.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiJsonParser implements JsonParser {
    @Override
    public final Object parse(String json) throws JSONException {
        // Malformed text makes the JSONObject constructor throw JSONException before any field is
        // read.
        return parse(new JSONObject(json));
    }

    @Override
    public Object parse(JSONObject poiJsonObject) throws JSONException {
        // A null object yields null rather than an exception.
        if (poiJsonObject != null) {
            Point point;
            if (poiJsonObject.has("position")) {
                final JSONObject position = poiJsonObject.optJSONObject("position");
                final Object emptyIndoor = Point.EMPTY_INDOOR;
                // isNull is true both for an absent key and for a JSON null, and either case gives
                // a null identifier.
                final String buildingIdentifier = poiJsonObject.isNull("project_id")
                        ? null : poiJsonObject.optString("project_id", null);
                final String floorIdentifier = position == null || position.isNull("floor_id")
                        ? null : position.optString("floor_id", null);
                // Missing numbers default to 0, as does a "position" value that is not an object,
                // since optJSONObject then returns null. For example, {"lat":40.4,"x":3} gives the
                // coordinate (40.4, 0), the cartesian point (3, 0) and a null floor.
                final double latitude = position == null ? 0 : position.optDouble("lat", 0);
                final double longitude = position == null ? 0 : position.optDouble("lng", 0);
                final Coordinate coordinate = new Coordinate(latitude, longitude);
                final double x = position == null ? 0 : position.optDouble("x", 0);
                final double y = position == null ? 0 : position.optDouble("y", 0);
                final CartesianCoordinate cartesianCoordinate = new CartesianCoordinate(x, y);
                point = new Point(buildingIdentifier, floorIdentifier, coordinate,
                        cartesianCoordinate);
            } else {
                // The outdoor point carries only the building identifier and lat/lng, with no
                // floor or x/y.
                final JSONObject location = poiJsonObject.optJSONObject("location");
                final Object emptyIndoor = Point.EMPTY_INDOOR;
                final String buildingIdentifier = poiJsonObject.isNull("project_id")
                        ? null : poiJsonObject.optString("project_id", null);
                final double latitude = location == null ? 0 : location.optDouble("lat", 0);
                final double longitude = location == null ? 0 : location.optDouble("lng", 0);
                final Coordinate coordinate = new Coordinate(latitude, longitude);
                point = new Point(buildingIdentifier, coordinate);
            }
            Poi.Builder builder = ((Poi.Builder) new Poi.Builder(point).
                    identifier(poiJsonObject.isNull("id") ? null : poiJsonObject.optString("id", null))).
                    name(poiJsonObject.isNull("name") ? null : poiJsonObject.optString("name", null)).
                    infoHtml(poiJsonObject.isNull("info") ? null : poiJsonObject.optString("info", null));
            // The single category_id is always set, possibly to null, and the category_ids list is
            // set only when that key holds an array.
            builder.categoryIdentifier(poiJsonObject.isNull("category_id")
                    ? null : poiJsonObject.optString("category_id", null));
            if (poiJsonObject.has("category_ids")) {
                JSONArray categories = poiJsonObject.optJSONArray("category_ids");
                if (categories != null) {
                    List<String> catList = new ArrayList<>();
                    for (int i = 0; i < categories.length(); i++) {
                        String category = categories.optString(i);
                        if (category != null) {
                            catList.add(category);
                        }
                    }
                    builder.categoryIdentifiers(catList);
                }
            }

            if (poiJsonObject.has("custom_fields")) {
                // getJSONArray throws if the value is not an array, and the cast below throws
                // ClassCastException for any element that is not an object. Each element needs
                // string "key" and "value" entries. A repeated key keeps its last value.
                JSONArray customFields = poiJsonObject.getJSONArray("custom_fields");
                HashMap<String, String> customFieldsMap = new HashMap<String, String>();
                if (customFields != null) {
                    for (int i = 0; i < customFields.length(); i++) {
                        JSONObject customField = (JSONObject) customFields.get(i);
                        customFieldsMap.put(customField.getString("key"),
                                customField.getString("value"));
                    }
                }

                // Type data is read only inside the custom_fields branch, so a POI without
                // "custom_fields" gets no type_id or type_name.
                if(!poiJsonObject.isNull("type")){
                    JSONObject type = poiJsonObject.getJSONObject("type");
                    // -1 marks a missing or non-numeric id. For type {"id":5,"name":"Shop"} the
                    // map gains type_id "5" and type_name "Shop". These entries overwrite any
                    // custom fields with the same keys.
                    int typeId = type.optInt("id", -1);
                    if (typeId != -1) {
                        customFieldsMap.put("type_id", String.valueOf(typeId));
                    }

                    String typeName = !type.isNull("name") ? type.optString("name", null) : null;
                    if (typeName != null) {
                        customFieldsMap.put("type_name", typeName);
                    }
                }

                builder.customFields(customFieldsMap);
            }
            return builder.build();
        } else {
            return null;
        }
    }
}
