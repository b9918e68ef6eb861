/*
 * Builds a user position from a feature-shaped JSON object: id, geometry coordinates, and the
 * time, floor_id, yaw and local_coordinates properties. Any required key that is missing or of the
 * wrong type throws JSONException. Only floor_id is optional, and it becomes "" when absent.
 */
package es.zaltaren.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPosition {
  public final String identifier;
  public final String floorId;
  public final double latitude;
  public final double longitude;
  public final double localX;
  public final double localY;
  public final String time;
  public final double yaw;

  public UserPosition(JSONObject json) throws JSONException {
    this.identifier = json.getString("id");
    JSONObject geometry = json.getJSONObject("geometry");
    JSONArray coordinates = geometry.getJSONArray("coordinates");
    // The first coordinate is stored as latitude and the second as longitude.
    this.latitude = coordinates.getDouble(0);
    this.longitude = coordinates.getDouble(1);
    JSONObject properties = json.getJSONObject("properties");
    this.time = properties.getString("time");
    this.floorId = properties.optString("floor_id");
    this.yaw = properties.getDouble("yaw");
    JSONArray localCoordinates = properties.getJSONArray("local_coordinates");
    // local_coordinates gives x at index 0 and y at index 1.
    this.localX = localCoordinates.getDouble(0);
    this.localY = localCoordinates.getDouble(1);
  }

  @Override
  public String toString() {
    // identifier and time are left out of the text form.
    return "User{" +
        "latitude=" + latitude +
        ", longitude=" + longitude +
        ", x=" + localX +
        ", y=" + localY +
        ", yaw=" + yaw +
        ", floorId='" + floorId + '\'' +
        '}';
  }
}
