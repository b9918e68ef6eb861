/*
 * Builds a PolygonGeofence from a geofence JSON object, turning missing or null text fields into
 * empty strings and the "geometric" array into coordinates. Custom fields are parsed by a
 * ParserFactory.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Coordinate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.EmptyList;

public final class GeofenceJsonParser implements JsonParser {

	public final ParserFactory customFieldsParser = new ParserFactory();

	@Override
	public final Object parse(final String json) throws JSONException {
		return parse(new JSONObject(json));
	}

	@Override
	public Object parse(final JSONObject jsonObject) throws JSONException {

		// Only reachable by direct calls, since the String overload either builds an object or
		// throws JSONException.
		if (jsonObject == null) {
			return null;
		}
		PolygonGeofence.Builder builder = new PolygonGeofence.Builder();

		// "info" wins over "description" when present, and the same text fills both description
		// and infoHtml.
		if (jsonObject.has("info")) {
			builder.description(jsonObject.isNull("info") ? "" : jsonObject.optString("info", ""));
			builder.infoHtml(jsonObject.isNull("info") ? "" : jsonObject.optString("info", ""));
		} else {
			builder.description(jsonObject.isNull("description") ? "" : jsonObject.optString("description", ""));
			builder.infoHtml(jsonObject.isNull("description") ? "" : jsonObject.optString("description", ""));
		}

		String floorIdentifier = "";
		// floor_id takes precedence over level_id; with neither key the floor identifier stays
		// empty.
		if (jsonObject.has("floor_id")) {
			floorIdentifier = jsonObject.isNull("floor_id") ? "" : jsonObject.optString("floor_id", "");
		} else if (jsonObject.has("level_id")) {
			floorIdentifier = jsonObject.isNull("level_id") ? "" : jsonObject.optString("level_id", "");
		}
		builder.floorIdentifier(floorIdentifier);

		// Without "geometric" the list stays empty. Each element must be an array whose first two
		// numbers become a Coordinate, so [[40.4, -3.7]] gives one Coordinate(40.4, -3.7), and a
		// shorter entry throws JSONException.
		List coordinates = EmptyList.INSTANCE;
		if (jsonObject.has("geometric")) {
			JSONArray array = jsonObject.getJSONArray("geometric");
			coordinates = new ArrayList<Coordinate>();
			for (int i = 0, l = array.length(); i < l; i++) {
				JSONArray coordinate = array.getJSONArray(i);
				coordinates.add(new Coordinate(coordinate.getDouble(0), coordinate.getDouble(1)));
			}
		}
		builder.coordinates = coordinates;

		return builder
				.identifier(jsonObject.isNull("id") ? "" : jsonObject.optString("id", ""))
				.customFields(customFieldsParser.parse(jsonObject.optJSONArray("custom_fields")))
				.name(jsonObject.isNull("name") ? "" : jsonObject.optString("name", ""))
				.code(jsonObject.isNull("code") ? "" : jsonObject.optString("code", ""))
				.buildingIdentifier(jsonObject.isNull("building_id") ? "" : jsonObject.optString("building_id", ""))
				.build();
	}
}
