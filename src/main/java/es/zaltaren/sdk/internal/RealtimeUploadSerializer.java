/*
 * Turns stored realtime positions into one JSON upload body. Each MapRequestItem contributes its
 * position's fields, an indoor or outdoor block when present, and its found items. The batch is
 * then wrapped with the serializer's session id and volatile data.
 */
package es.zaltaren.sdk.internal;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON body of a realtime upload: the session id, the app's volatile data and
 * one entry per stored position with the items found near it.
 */
public final class RealtimeUploadSerializer {

    public final long sessionId;
    public final Map<String, String> volatileData;

    public RealtimeUploadSerializer(long sessionId, Map<String, String> volatileData) {
        this.sessionId = sessionId;
        this.volatileData = volatileData;
    }

    public String serialize(List<MapRequestItem> requestItems) throws JSONException {
        JSONArray positions = new JSONArray();
        // Items are written in list order; an empty list still gives a body with an empty
        // positions array.
        for (MapRequestItem item : requestItems) {
            RealtimePosition position = item.getRealtimePosition();
            JSONObject json = new JSONObject();
            json.put("id", position.id);
            json.put("user_email", position.userEmail);
            json.put("session_id", position.sessionId);
            json.put("timestamp", position.timestamp);
            json.put("provider", position.provider);
            json.put("device_id", position.deviceId);
            json.put("latitude", position.latitude);
            json.put("longitude", position.longitude);
            json.put("accuracy", position.accuracy);
            json.put("bearing_degrees", position.bearingDegrees);
            json.put("bearing_radians", position.bearingRadians);
            json.put("quality", position.quality);
            json.put("bearing_quality", position.bearingQuality);
            // Indoor keys such as building_id and x are added only when the position has indoor
            // data, and closest_building_id and snr only with outdoor data; a position may carry
            // both, one or neither.
            if (position.indoor != null) {
                json.put("building_id", position.indoor.buildingId);
                json.put("floor_id", position.indoor.floorId);
                json.put("x", position.indoor.x);
                json.put("y", position.indoor.y);
                json.put("cartesian_bearing_degrees", position.indoor.cartesianBearingDegrees);
            }
            if (position.outdoor != null) {
                json.put("closest_building_id", position.outdoor.closestBuildingId);
                json.put("snr", position.outdoor.snr);
            }
            // found_items is always present, as an empty array when nearbyItems is null.
            JSONArray found = new JSONArray();
            if (item.nearbyItems != null) {
                for (RealtimeFoundItem foundItem : item.nearbyItems) {
                    found.put(new JSONObject()
                            .put("id", foundItem.id)
                            .put("type", foundItem.type)
                            .put("latitude", foundItem.latitude)
                            .put("longitude", foundItem.longitude)
                            .put("x", foundItem.x)
                            .put("y", foundItem.y));
                }
            }
            json.put("found_items", found);
            positions.put(json);
        }
        JSONObject body = new JSONObject();
        // The body's session_id is the serializer's own, sent alongside each position's
        // session_id.
        body.put("session_id", sessionId);
        // The volatile map becomes a nested object, e.g. {"app": "x"} is sent as "volatile_data":
        // {"app": "x"}.
        body.put("volatile_data", new JSONObject(volatileData));
        body.put("positions", positions);
        return body.toString();
    }
}
