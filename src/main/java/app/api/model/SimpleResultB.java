package app.api.model;

import org.json.JSONObject;

/**
 * Result that carries only what BaseResponse parses from the response.
 */
public final class SimpleResultB extends BaseResponse {

    public SimpleResultB(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseResponse copy() {
        return (SimpleResultB) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
