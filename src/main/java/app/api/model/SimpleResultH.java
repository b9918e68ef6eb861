package app.api.model;

import org.json.JSONObject;

/**
 * Result that carries only what BaseResponse parses from the response.
 */
public final class SimpleResultH extends BaseResponse {

    public SimpleResultH(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseResponse copy() {
        return (SimpleResultH) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
