/*
 * A reply carrying only the base status and message, with copy and clone both returning a shallow
 * copy.
 */
package app.api.model;

import org.json.JSONObject;

public final class SimpleResponse extends BaseResponse {
    public SimpleResponse(JSONObject jo) {
        super(jo);
    }

    @Override
    public final BaseResponse copy() {
        return (SimpleResponse) super.copy();
    }

    @Override
    public final Object clone() {
        return (SimpleResponse) super.copy();
    }
}
