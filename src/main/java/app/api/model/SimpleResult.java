package app.api.model;

import org.json.JSONObject;

/**
 * Result that carries only what BaseResponse parses from the response.
 */
public final class SimpleResult extends BaseResponse {

    public SimpleResult(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseResponse copy() {
        return (SimpleResult) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
