package app.api.model;

import org.json.JSONObject;

/**
 * Result that carries only what BaseModel parses from the response.
 */
public final class SimpleResultH extends BaseModel {

    public SimpleResultH(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseModel copy() {
        return (SimpleResultH) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
