package app.api.model;

import org.json.JSONObject;

/**
 * Result that carries only what BaseResponse parses from the response.
 */
public final class SimpleResultC extends BaseResponse {

    public SimpleResultC(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseResponse copy() {
        return (SimpleResultC) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
