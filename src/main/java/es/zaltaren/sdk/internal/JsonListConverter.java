/*
 * Converts org.json arrays into plain Java lists. toMapList turns each element object into a
 * nested Map, and toStringList turns each element into its toString text. Both methods are static,
 * and the Companion instance has no members.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonListConverter {

    public static final Companion instance = new Companion();

    /**
     * The array must be non-null. An element that is not an object makes getJSONObject throw; that
     * element is skipped silently, so the result can be shorter than the array.
     */
    public static final List<Map<String, Object>> toMapList(JSONArray array) {
        List<Map<String, Object>> result = new ArrayList<>();
        int length = array.length();
        if (length > 0) {
            int i = 0;
            do {
                int i2 = i + 1;
                try {
                    JSONObject jsonObject = array.getJSONObject(i);
                    Map<String, Object> map;
                    if (jsonObject == null) {
                        map = new HashMap<>();
                    } else {
                        // The top-level map is a HashMap, so its key order is not kept, while
                        // nested maps are LinkedHashMaps in the order json.keys() yields.
                        map = new HashMap<>();
                        // Walks nested objects iteratively, pairing each JSON object with the map it fills
                        Stack<Object> jsonStack = new Stack<>();
                        // Each nested map is put into its parent before it is filled, so the pair
                        // on the stacks only needs to be popped later to complete it; for example
                        // {"a":{"b":1},"c":[2]} becomes {a={b=1}, c=[2]}, with c still a
                        // JSONArray.
                        Stack<Map<String, Object>> mapStack = new Stack<>();
                        jsonStack.push(jsonObject);
                        mapStack.push(map);
                        while (!jsonStack.isEmpty()) {
                            Object tempJson = jsonStack.pop();
                            Map<String, Object> tempMap = mapStack.pop();

                            if (tempJson instanceof JSONObject) {
                                JSONObject json = (JSONObject) tempJson;
                                Iterator<String> keys = json.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    Object nextObj = json.get(key);
                                    // Only JSONObject values are expanded; JSONArray values,
                                    // including arrays of objects, and JSONObject.NULL are stored
                                    // unchanged.
                                    if (nextObj instanceof JSONObject) {
                                        Object value = nextObj;
                                        jsonStack.push(value);
                                        Map<String, Object> value2 = new LinkedHashMap<>();
                                        tempMap.put(key, value2);
                                        mapStack.push(value2);
                                    } else {
                                        tempMap.put(key, nextObj);
                                    }

                                }
                            }
                        }
                    }
                    // A map is added only after its whole tree has been walked; a failure part-way
                    // leaves that element out.
                    result.add(map);
                } catch (JSONException error) {
                }
                // i2 is the next index, so the loop returns after the element at length - 1; an
                // empty array returns the empty list below.
                if (i2 >= length) {
                    return result;
                }
                i = i2;
            } while (true);
        }
        return result;

    }

    /**
     * Every element becomes its toString text, for example [1,"a",{"k":2}] gives "1", "a" and
     * {"k":2} as JSON text. JSONObject.NULL becomes "null". Unlike toMapList, a JSONException here
     * propagates instead of skipping the element.
     */
    public static final List<String> toStringList(JSONArray jsonArray) throws JSONException {
        List<String> result = new ArrayList<>();
        int length = jsonArray.length();
        if (length > 0) {
            int i = 0;
            do {
                int i2 = i + 1;
                String value = jsonArray.get(i).toString();
                result.add(value);
                if (i2 >= length) {
                    return result;
                }
                i = i2;
            } while (true);
        } else {
            return result;
        }
    }

    public static final class Companion {
    }
}
