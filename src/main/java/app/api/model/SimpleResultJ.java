package app.api.model;

import org.json.JSONObject;

/**
 * Result that carries only what BaseModel parses from the response.
 */
public final class SimpleResultJ extends BaseModel {

    public SimpleResultJ(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseModel copy() {
        return (SimpleResultJ) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
