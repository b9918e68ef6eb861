package app.api.model;

import org.json.JSONObject;

/**
 * Result that carries only what BaseModel parses from the response.
 */
public final class SimpleResultK extends BaseModel {

    public SimpleResultK(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseModel copy() {
        return (SimpleResultK) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
