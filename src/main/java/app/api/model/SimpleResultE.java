package app.api.model;

import org.json.JSONObject;

/**
 * Result that carries only what BaseResponse parses from the response.
 */
public final class SimpleResultE extends BaseResponse {

    public SimpleResultE(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseResponse copy() {
        return (SimpleResultE) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
