/*
 * Serializes a batch of position samples into one JSON document, splitting them into
 * "indoor_position" and "outdoor_position" arrays by whether each sample has indoor data. Every
 * entry carries the builder's session timestamp and rounded coordinates. An entry can also get a
 * "volatile" object, built from the shared volatileData map plus a POI id found for that sample,
 * and a "found_items" array for other found items. An empty input yields null, and checked JSON
 * exceptions are rethrown unchecked.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PositionJsonBuilder {
    /**
     * Written into every entry as "timestamp_session".
     */
    public final long sessionTimestamp;
    /**
     * Pairs copied into every entry's "volatile" object; when this map is empty and no POI was
     * found, "volatile" is omitted.
     */
    public final Map<String, String> volatileData;

    public PositionJsonBuilder(long sessionTimeStamp, Map<String, String> volatileData2) {
        this.sessionTimestamp = sessionTimeStamp;
        this.volatileData = volatileData2;
    }

    public String toJson(List<MapRequestItem> requestItems) {
        try {
            JSONObject jSONObject = new JSONObject();
            // An empty list returns null rather than "{}", so callers must handle null.
            if (requestItems.isEmpty()) {
                return null;
            }
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            for (MapRequestItem mapRequestItem : requestItems) {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("timestamp", mapRequestItem.position().timestamp);
                jSONObject2.put("device_id", Long.valueOf(mapRequestItem.position().deviceId));
                // Latitude and longitude keep 7 decimals, accuracy and yaw keep 2, and indoor x
                // and y keep 15.
                jSONObject2.put("lat", ZaltarenUtils.roundToDecimals(7, mapRequestItem.position().latitude));
                jSONObject2.put("lng", ZaltarenUtils.roundToDecimals(7, mapRequestItem.position().longitude));
                jSONObject2.put("accuracy", ZaltarenUtils.roundToDecimals(2, mapRequestItem.position().accuracy));
                jSONObject2.put("timestamp_session", this.sessionTimestamp);
                // Samples with indoor data take yaw and x/y from it and go to the indoor array;
                // the rest read outdoor fields, so outdoor must be non-null for them.
                if (mapRequestItem.position().indoor != null) {
                    jSONObject2.put("yaw", ZaltarenUtils.roundToDecimals(2, mapRequestItem.position().indoor.yaw));
                    jSONObject2.put("x", ZaltarenUtils.roundToDecimals(15, mapRequestItem.position().indoor.x));
                    jSONObject2.put("y", ZaltarenUtils.roundToDecimals(15, mapRequestItem.position().indoor.y));
                    jSONObject2.put("building_id", mapRequestItem.position().indoor.buildingId);
                    jSONObject2.put("level_id", mapRequestItem.position().indoor.levelId);
                    arrayList.add(jSONObject2);
                } else {
                    jSONObject2.put("yaw", ZaltarenUtils.roundToDecimals(2, mapRequestItem.position().yaw));
                    jSONObject2.put("snr", mapRequestItem.position().outdoor.snr);
                    // A non-empty outdoor building id is sent as a one-element integer array, so
                    // "42" gives [42], and a non-numeric id makes Integer.valueOf throw
                    // NumberFormatException. An empty id gives [].
                    if (!mapRequestItem.position().outdoor.buildingId.isEmpty()) {
                        ArrayList arrayList3 = new ArrayList();
                        arrayList3.add(Integer.valueOf(mapRequestItem.position().outdoor.buildingId));
                        jSONObject2.put("building_ids", new JSONArray(arrayList3));
                    } else {
                        jSONObject2.put("building_ids", new JSONArray());
                    }
                    arrayList2.add(jSONObject2);
                }
                JSONArray jSONArray = new JSONArray();
                HashMap hashMap = new HashMap();
                // POI matches are not listed as found items, and each one overwrites "poi_id", so
                // with several POIs only the last id is kept.
                for (RealtimeFoundItem realtimeFoundItem : mapRequestItem.foundItems) {
                    if (realtimeFoundItem.type.equalsIgnoreCase("poi")) {
                        hashMap.put("poi_id", realtimeFoundItem.itemId);
                    } else {
                        JSONObject jSONObject3 = new JSONObject();
                        jSONObject3.put("type", realtimeFoundItem.type);
                        jSONObject3.put("id", realtimeFoundItem.itemId);
                        jSONObject3.put("lat", ZaltarenUtils.roundToDecimals(7, realtimeFoundItem.latitude));
                        jSONObject3.put("lng", ZaltarenUtils.roundToDecimals(7, realtimeFoundItem.longitude));
                        // x and y are optional and are omitted when null.
                        if (realtimeFoundItem.x != null) {
                            jSONObject3.put("x", ZaltarenUtils.roundToDecimals(15, realtimeFoundItem.x.doubleValue()));
                        }
                        if (realtimeFoundItem.y != null) {
                            jSONObject3.put("y", ZaltarenUtils.roundToDecimals(15, realtimeFoundItem.y.doubleValue()));
                        }
                        jSONArray.put(jSONObject3);
                    }
                }
                // volatileData entries are written first, so a "poi_id" key in volatileData is
                // replaced by the found POI's id.
                if (!this.volatileData.isEmpty() || !hashMap.isEmpty()) {
                    JSONObject jSONObject4 = new JSONObject();
                    for (Map.Entry<String, String> next : this.volatileData.entrySet()) {
                        jSONObject4.put((String) next.getKey(), next.getValue());
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                        jSONObject4.put((String) entry.getKey(), entry.getValue());
                    }
                    jSONObject2.put("volatile", jSONObject4);
                }
                // Entries with no non-POI found items have no "found_items" key.
                if (jSONArray.length() > 0) {
                    jSONObject2.put("found_items", jSONArray);
                }
            }
            // An array with no samples is left out, so a batch of only indoor samples has no
            // "outdoor_position" key.
            if (!arrayList2.isEmpty()) {
                JSONArray jSONArray2 = new JSONArray(arrayList2);
                jSONObject.put("outdoor_position", jSONArray2);
            }
            if (!arrayList.isEmpty()) {
                JSONArray jSONArray3 = new JSONArray(arrayList);
                jSONObject.put("indoor_position", jSONArray3);
            }
            return jSONObject.toString();
        } catch (Throwable thrown) {
            // Any throwable, including a JSONException from put with a NaN or infinite double,
            // propagates unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked JSON exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged.
        throw (T) thrown;
    }
}
