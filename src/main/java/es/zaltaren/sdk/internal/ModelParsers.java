/*
 * Holds shared parser instances and a JSON parser that turns a building object into a Building2.
 * BuildingParser reads scalar fields directly and hands floors, dimensions, location, custom
 * fields, URLs and extra configuration to the static parsers. It then builds the result through
 * the builder.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.location.Angle;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelParsers {
    public final static UrlDeserializer urlHelper = new UrlDeserializer();
    public final static ParserFactory customFieldsParser = new ParserFactory();
    public final static DimensionsParser dimensionsParser = new DimensionsParser();
    public final static CoordinateJsonParser locationParser = new CoordinateJsonParser();
    public final static BaseJsonAdapter<Floor> floorsParser = new BaseJsonAdapter<>(new FloorParser());
    public final static BuildingModelParser configParser = BuildingModelParser.INSTANCE;

    public static final class BuildingParser implements JsonParser {
        @Override
        public Building2 parse(JSONObject jsonObject) throws JSONException {
            // A null object yields null rather than an exception.
            if (jsonObject == null) {
                return null;
            }
            Building2.ExtendedBuildingBuilder builder = new Building2.ExtendedBuildingBuilder();
            // A null or absent server_url becomes an empty string, which leaves indoorEnabled
            // false; any non-empty value turns it on.
            final String mapsApiKey = jsonObject.isNull("server_url") ? "" : jsonObject.optString("server_url", "");
            builder.indoorEnabled = !mapsApiKey.isEmpty();
            builder.floors = ModelParsers.floorsParser.parseArray(jsonObject.optJSONArray("floors"));
            // The whole building object, not a sub-object, is passed to the configuration parser.
            builder.extras = ModelParsers.configParser.parse(jsonObject);
            UrlDeserializer urlHelper = ModelParsers.urlHelper;
            // Each text field becomes null when its key is absent or holds JSON null. Rotation is
            // read in radians and defaults to 0 when absent or not numeric.
            Building2.ExtendedBuildingBuilder configured = builder
                    .withIdentifier(jsonObject.isNull("id") ? null : jsonObject.optString("id", null))
                    .withUserIdentifier(jsonObject.isNull("user_id") ? null : jsonObject.optString("user_id", null))
                    .withName(jsonObject.isNull("name") ? null : jsonObject.optString("name", null))
                    .withAddress(jsonObject.isNull("description") ? null : jsonObject.optString("description", null))
                    .withPictureUrl(urlHelper.parseValue(jsonObject.isNull("picture_url") ? null : jsonObject.optString("picture_url", null)))
                    .withThumbnailUrl(urlHelper.parseValue(jsonObject.isNull("picture_thumb_url") ? null : jsonObject.optString("picture_thumb_url", null)))
                    .withRotation(Angle.fromRadians(jsonObject.optDouble("rotation", 0.0)))
                    .withInfoHtml(jsonObject.isNull("info") ? null : jsonObject.optString("info", null))
                    .withDimensions(ModelParsers.dimensionsParser.parse(jsonObject.optJSONObject("dimensions")))
                    .withCenter(ModelParsers.locationParser.parse(jsonObject.optJSONObject("location")))
                    .withCustomFields(ModelParsers.customFieldsParser.parse(jsonObject.optJSONArray("custom_fields")));
            return new Building2(configured);
        }

        @Override
        public final Object parse(String json) throws JSONException {
            // Invalid JSON text throws JSONException from the JSONObject constructor before any
            // field is read.
            return parse(new JSONObject(json));
        }
    }
}
