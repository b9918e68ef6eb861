package app.api.model;

import org.json.JSONObject;

/**
 * Result that carries only what BaseResponse parses from the response.
 */
public final class SimpleResultJ extends BaseResponse {

    public SimpleResultJ(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseResponse copy() {
        return (SimpleResultJ) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
