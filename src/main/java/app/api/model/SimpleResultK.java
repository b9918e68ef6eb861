package app.api.model;

import org.json.JSONObject;

/**
 * Result that carries only what BaseResponse parses from the response.
 */
public final class SimpleResultK extends BaseResponse {

    public SimpleResultK(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseResponse copy() {
        return (SimpleResultK) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
