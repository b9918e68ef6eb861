package app.api.model;

import org.json.JSONObject;

/**
 * Result that carries only what BaseModel parses from the response.
 */
public final class SimpleResultB extends BaseModel {

    public SimpleResultB(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseModel copy() {
        return (SimpleResultB) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
