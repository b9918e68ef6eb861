/*
 * Parses one calibrated area JSON object into a CartesianCalibrationArea through its builder. id,
 * floor_id and building_id are required, name is optional, and the points array becomes the
 * outline in array order.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one calibrated area of a floor: its id, name, floor and building, and its outline as
 * cartesian points {x, y}.
 */
public final class CalibratedAreaParser implements JsonParser<CartesianCalibrationArea> {

    @Override
    public CartesianCalibrationArea parse(JSONObject json) throws JSONException {
        CartesianCalibrationArea.CartesianCalibrationBuilder builder =
                new CartesianCalibrationArea.CartesianCalibrationBuilder(json.getString("id"),
                        json.optString("name"), json.getString("floor_id"), json.getString("building_id"));
        ArrayList<CartesianCoordinate> points = new ArrayList<>();
        JSONArray pointsArray = json.getJSONArray("points");
        for (int i = 0; i < pointsArray.length(); i++) {
            JSONObject point = pointsArray.getJSONObject(i);
            // Each point needs numeric x and y values; a single bad point fails the whole area.
            points.add(new CartesianCoordinate(point.getDouble("x"), point.getDouble("y")));
        }
        builder.cartesianPoints = points;
        return (CartesianCalibrationArea) builder.build();
    }
}
