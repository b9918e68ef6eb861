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
    public final static CalibrationModelParser configParser = CalibrationModelParser.INSTANCE;

    public static final class BuildingParser implements JsonParser {
        @Override
        public Building2 parse(JSONObject jsonObject) throws JSONException {
            // A null object gives a null building instead of throwing.
            if (jsonObject == null) {
                return null;
            }
            Building2.Builder builder = new Building2.Builder();
            // A JSON null and a missing "server_url" both give an empty string, so hasServerUrl is
            // false in either case.
            final String mapsApiKey = jsonObject.isNull("server_url") ? "" : jsonObject.optString("server_url", "");
            builder.hasServerUrl = !mapsApiKey.isEmpty();
            // A missing or non-array "floors" reaches parseList as null.
            builder.floors = ModelParsers.floorsParser.parseArray(jsonObject.optJSONArray("floors"));
            builder.calibrationModel = ModelParsers.configParser.parseCalibrationModel(jsonObject);
            UrlDeserializer urlHelper = ModelParsers.urlHelper;
            // Each text field becomes null when the key is missing or holds JSON null, rather than
            // the text "null".
            Building2.Builder configured = builder
                    .setIdentifier(jsonObject.isNull("id") ? null : jsonObject.optString("id", null))
                    .setUserId(jsonObject.isNull("user_id") ? null : jsonObject.optString("user_id", null))
                    .setName(jsonObject.isNull("name") ? null : jsonObject.optString("name", null))
                    .setDescription(jsonObject.isNull("description") ? null : jsonObject.optString("description", null))
                    .setPictureUrl(urlHelper.deserialize(jsonObject.isNull("picture_url") ? null : jsonObject.optString("picture_url", null)))
                    .setPictureThumbUrl(urlHelper.deserialize(jsonObject.isNull("picture_thumb_url") ? null : jsonObject.optString("picture_thumb_url", null)))
                    .setRotation(Angle.fromRadians(jsonObject.optDouble("rotation", 0.0)))
                    .setInfo(jsonObject.isNull("info") ? null : jsonObject.optString("info", null))
                    .setDimensions(ModelParsers.dimensionsParser.parse(jsonObject.optJSONObject("dimensions")))
                    .setLocation(ModelParsers.locationParser.parse(jsonObject.optJSONObject("location")))
                    .setCustomFields(ModelParsers.customFieldsParser.parse(jsonObject.optJSONArray("custom_fields")));
            return new Building2(configured);
        }

        @Override
        public final Object parse(String json) throws JSONException {
            // Parsing from a string is delegated to the shared default, which calls back into the
            // JSONObject overload.
            return ObjectParser.DefaultImpls.parse(this, json);
        }
    }
}
