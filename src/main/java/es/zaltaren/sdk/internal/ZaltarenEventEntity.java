/*
 * Builds an event object from its JSON form: required id, name, info, project_id and position
 * fields, optional custom fields, and an optional conversion area. The position becomes a trigger
 * circle on the project's floor, and a conversion area, when present, becomes a second circle. The
 * adapter class only ties this parser to BaseJsonAdapter.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Circle;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.v1.ZaltarenEvent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZaltarenEventEntity extends ZaltarenEvent {

    public static final int ZERO = 0;

    public static final class ZaltarenEventAdapter extends BaseJsonAdapter<ZaltarenEvent> {
        public ZaltarenEventAdapter() {
            super(new ZaltarenEventParser());
        }
    }

    public static final class ZaltarenEventParser implements JsonParser<ZaltarenEvent> {

        @Override
        public final ZaltarenEvent parse(String rawData) throws JSONException {
            // Malformed text makes the JSONObject constructor throw JSONException.
            return parse(new JSONObject(rawData));
        }

        @Override
        public ZaltarenEvent parse(JSONObject jsonObject) throws JSONException {
            // The result is a ZaltarenEventEntity typed as its ZaltarenEvent base.
            ZaltarenEvent zaltarenEvent = new ZaltarenEventEntity();

            // getInt and getString throw JSONException when a key is missing, so id, name and info
            // are required.
            zaltarenEvent.setId(jsonObject.getInt("id"));

            zaltarenEvent.name = jsonObject.getString("name");

            zaltarenEvent.html = jsonObject.getString("info");

            // A non-null conversion_area is parsed here by ConversionAreaParser into
            // conversionArea and again below into the conversion circle.
            if (!jsonObject.isNull("conversion_area")) {
                zaltarenEvent.conversionArea = new ConversionAreaParser().parse(jsonObject.getJSONObject("conversion_area"));
            }

            // custom_fields may be absent; each entry must be an object with key and value, and a
            // repeated key keeps its last value.
            JSONArray customFields = jsonObject.optJSONArray("custom_fields");
            Map<String, String> stringMap = new HashMap<>();
            if (customFields != null) {
                for (int i = 0; i < customFields.length(); i++) {
                    JSONObject elem = (JSONObject) customFields.get(i);
                    stringMap.put(elem.getString("key"), elem.getString("value"));
                }
            }
            zaltarenEvent.customFields = CustomFieldsParser.fromMap(stringMap);

            // project_id is the building for both the trigger point and the conversion point.
            String buildingId = jsonObject.getString("project_id");
            JSONObject position = jsonObject.getJSONObject("position");
            String floorId = position.getString("floor_id");
            // Doubles are narrowed to float for the coordinates and the radius.
            Coordinate geoCoordinate = new Coordinate(
                    (float) position.getDouble("lat"),
                    (float) position.getDouble("lng")
            );
            CartesianCoordinate cartesianCoordinate = new CartesianCoordinate(
                    (float) position.getDouble("x"),
                    (float) position.getDouble("y")
            );
            Point point = new Point(
                    buildingId,
                    floorId,
                    geoCoordinate,
                    cartesianCoordinate
            );
            // The trigger radius is read from inside position, e.g. {"radius":15} gives a circle
            // of radius 15.0 around the point.
            float radius = (float) position.getDouble("radius");

            Circle trigger = new Circle(point, radius);
            zaltarenEvent.trigger = trigger;

            // optJSONObject yields null both for a missing key and for a JSON null value, matching
            // the isNull check above.
            JSONObject conversionArea = jsonObject.optJSONObject("conversion_area");
            // Conversion area can be null:
            if (conversionArea != null) {
                String buildingIdC = jsonObject.getString("project_id");
                String floorIdC = conversionArea.getString("floor_id");
                // Unlike position, the conversion area keeps lat/lng under georeferences and x/y
                // under cartesians.
                JSONObject geoC = conversionArea.getJSONObject("georeferences");
                Coordinate geoCoordinateC = new Coordinate(
                        (float) geoC.getDouble("lat"),
                        (float) geoC.getDouble("lng")
                );
                JSONObject cartesianC = conversionArea.getJSONObject("cartesians");
                CartesianCoordinate cartesianCoordinateC = new CartesianCoordinate(
                        (float) cartesianC.getDouble("x"),
                        (float) cartesianC.getDouble("y")
                );
                Point convPoint = new Point(
                        buildingIdC,
                        floorIdC,
                        geoCoordinateC,
                        cartesianCoordinateC
                );
                float radiusC = (float) conversionArea.getDouble("radius");

                zaltarenEvent.conversion = new Circle(convPoint, radiusC);
            }

            return zaltarenEvent;
        }
    }
}
