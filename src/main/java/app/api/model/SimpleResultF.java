package app.api.model;

import org.json.JSONObject;

/**
 * Result that carries only what BaseModel parses from the response.
 */
public final class SimpleResultF extends BaseModel {

    public SimpleResultF(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseModel copy() {
        return (SimpleResultF) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
