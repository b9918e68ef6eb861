package app.api.model;

import org.json.JSONObject;

/**
 * Result that carries only what BaseResponse parses from the response.
 */
public final class SimpleResultF extends BaseResponse {

    public SimpleResultF(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseResponse copy() {
        return (SimpleResultF) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
