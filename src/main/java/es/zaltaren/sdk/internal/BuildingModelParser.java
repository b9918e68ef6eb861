/*
 * Stateless parser shared through INSTANCE. A missing id throws JSONException, while a missing or
 * non-numeric version yields 0.
 */
package es.zaltaren.sdk.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the positioning-model description of a building from its dashboard JSON: the building id
 * and the model version (0 when the building gives none).
 */
public final class BuildingModelParser implements JsonParser<Building3> {

    public static final BuildingModelParser INSTANCE = new BuildingModelParser();

    @Override
    public Building3 parse(JSONObject object) throws JSONException {
        return new Building3(object.getString("id"), object.optLong("version", 0L));
    }
}
