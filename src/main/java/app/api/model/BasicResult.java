/*
 * Wraps a response that needs only the shared base parsing. copy and clone both return the
 * base-class copy cast to this type.
 */
package app.api.model;

import org.json.JSONObject;

public final class BasicResult extends BaseResponse {

    public BasicResult(JSONObject jsonObj) {
        super(jsonObj);
    }

    /**
     * Cloneable
     */
    @Override
    public final BaseResponse copy() {
        return (BasicResult) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

}
