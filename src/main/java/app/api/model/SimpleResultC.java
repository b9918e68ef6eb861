package app.api.model;

import org.json.JSONObject;

/**
 * Result that carries only what BaseModel parses from the response.
 */
public final class SimpleResultC extends BaseModel {

    public SimpleResultC(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseModel copy() {
        return (SimpleResultC) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
