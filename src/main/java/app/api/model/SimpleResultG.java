package app.api.model;

import org.json.JSONObject;

/**
 * Result that carries only what BaseResponse parses from the response.
 */
public final class SimpleResultG extends BaseResponse {

    public SimpleResultG(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseResponse copy() {
        return (SimpleResultG) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
