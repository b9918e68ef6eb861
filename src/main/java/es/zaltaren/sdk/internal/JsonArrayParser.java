package es.zaltaren.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parses either a JSON string or a JSONArray that has already been parsed.
 */
public interface JsonArrayParser<T> extends JsonParser2<T> {
    @Override
    T parse(String str) throws JSONException;

    T parseArray(JSONArray array) throws JSONException;
}
