package app.api.model;

import org.json.JSONObject;

/**
 * Result that carries only what BaseModel parses from the response.
 */
public final class SimpleResultG extends BaseModel {

    public SimpleResultG(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseModel copy() {
        return (SimpleResultG) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
