package app.api.model;

import org.json.JSONObject;

/**
 * Result that carries only what BaseModel parses from the response.
 */
public final class SimpleResultI extends BaseModel {

    public SimpleResultI(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseModel copy() {
        return (SimpleResultI) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
