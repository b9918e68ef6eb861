package es.zaltaren.sdk.internal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseJsonAdapter<T> implements JsonArrayParser<T> {
    public final JsonObjectParser<T> parser;

    public BaseJsonAdapter(JsonObjectParser<T> parser) {
        this.parser = parser;
    }

    @Override
    public final Object parse(String jsonString) throws JSONException {
        return JsonArrayDefaults.Parsing.parse(this, jsonString);
    }

    @Override // es.zaltaren.sdk.internal.JsonArrayParser
    public List<T> parseArray(JSONArray array) {
        int length;
        ArrayList<T> arrayList;
        if (array != null) {
            // Presized to the array length, which is its upper bound.
            arrayList = new ArrayList<>(array.length());
            length = 0;
            while (length < array.length()) {
                try {
                    JsonObjectParser<T> jsonParser = this.parser;
                    JSONObject jSONObject = array.getJSONObject(length);
                    T parsedItem = jsonParser.parse(jSONObject);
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
