package es.zaltaren.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parses either a JSON string or a JSONArray that has already been parsed.
 */
public interface JsonArrayParser<T> extends JsonParser2<T> {
    @Override
    default T parse(String str) throws JSONException {
        return parseArray(new JSONArray(str));
    }

    T parseArray(JSONArray array) throws JSONException;
}
