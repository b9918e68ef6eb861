package app.api.model;

import org.json.JSONObject;

/**
 * Result that carries only what BaseResponse parses from the response.
 */
public final class SimpleResultI extends BaseResponse {

    public SimpleResultI(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseResponse copy() {
        return (SimpleResultI) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
