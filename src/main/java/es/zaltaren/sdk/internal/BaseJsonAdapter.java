/*
 * Turns JSON array text, or an already built JSONArray, into a list by handing each element object
 * to the per-item JsonParser. parse builds the array and delegates to parseArray. parseArray skips
 * elements that are not objects, that fail to parse, or that parse to null, and returns an empty
 * list for a null array.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseJsonAdapter<T> implements JsonArrayParser<List<T>> {
    public final JsonParser<T> parser;

    public BaseJsonAdapter(JsonParser<T> parser) {
        this.parser = parser;
    }

    @Override
    public final List<T> parse(String jsonString) throws JSONException {
        // Malformed text throws here and reaches the caller, unlike per-element failures, which
        // parseArray swallows.
        return parseArray(new JSONArray(jsonString));
    }

    @Override // es.zaltaren.sdk.internal.JsonArrayParser
    public List<T> parseArray(JSONArray array) {
        int length;
        ArrayList<T> arrayList;
        if (array != null) {
            arrayList = new ArrayList<>(array.length());
            length = 0;
            while (length < array.length()) {
                try {
                    JsonParser<T> jsonParser = this.parser;
                    JSONObject jSONObject = array.getJSONObject(length);
                    T parsedItem = jsonParser.parse(jSONObject);
                    // Dropping nulls means the list can be shorter than the array: three elements
                    // with one parsed to null give two items.
                    if (parsedItem != null) {
                        arrayList.add(parsedItem);
                    }
                } catch (JSONException firstItemException) {
                }
                length++;
            }
        } else {
            arrayList = new ArrayList<>();
        }
        return arrayList;
    }
}
