package app.api.model;

import org.json.JSONObject;

/**
 * Result that carries only what BaseModel parses from the response.
 */
public final class SimpleResultE extends BaseModel {

    public SimpleResultE(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseModel copy() {
        return (SimpleResultE) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
