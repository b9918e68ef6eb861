package app.api.model;

import org.json.JSONObject;

/**
 * Result that carries only what BaseModel parses from the response.
 */
public final class SimpleResult extends BaseModel {

    public SimpleResult(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseModel copy() {
        return (SimpleResult) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
