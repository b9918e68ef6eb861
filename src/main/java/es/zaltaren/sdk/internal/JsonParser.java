package es.zaltaren.sdk.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interface to parse an object from a given {@link JSONObject} or JSON string.
 */
public interface JsonParser<T> extends JsonParser2<T> {
    /**
     * Parses an already decoded object; the String overload handles raw JSON text.
     */
    T parse(JSONObject object) throws JSONException;

    @Override
    default T parse(String string) throws JSONException {
        return parse(new JSONObject(string));
    }
}
