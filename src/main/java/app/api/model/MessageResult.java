/*
 * Wraps a message response that relies only on base parsing. copy and clone return the base copy
 * cast to this type.
 */
package app.api.model;

import org.json.JSONObject;

public final class MessageResult extends BaseResponse {

    public MessageResult(JSONObject jsonObj) {
        super(jsonObj);
    }

    /**
     * Cloneable
     */
    @Override
    public final BaseResponse copy() {
        return (MessageResult) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

}
