/*
 * Maps one calibration JSON object onto a RemoteCalibration builder, turning the state text into
 * an enum and the date text into Date objects through two static helpers.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.calibration.RemoteCalibration;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one calibration of a building's calibration list (the "calibrations/building/%s"
 * endpoint). Dates use the server format; a missing or unreadable date is kept as the epoch, so
 * the newest-update search of CalibrationManagerImpl always has a date to compare.
 */
public final class RemoteCalibrationParser implements JsonParser<RemoteCalibration> {

    @Override
    public RemoteCalibration parse(JSONObject json) throws JSONException {
        // A null object gives a null calibration rather than an exception.
        if (json == null) {
            return null;
        }
        // An absent or JSON null key gives "" for the name and null for the other text fields.
        RemoteCalibration.Builder builder = new RemoteCalibration.Builder()
                .name(json.isNull("name") ? "" : json.optString("name", ""))
                .floorIdentifier(json.isNull("floor_id") ? null : json.optString("floor_id", null))
                .buildingIdentifier(json.isNull("building_id") ? null : json.optString("building_id", null))
                .state(stateOf(json.optString("state", null)))
                .uri(json.isNull("uri") ? null : json.optString("uri", null));
        builder.identifier(json.isNull("id") ? null : json.optString("id", null));
        builder.createdAt(dateOf(json.optString("created_at", null)));
        builder.updatedAt(dateOf(json.optString("updated_at", null)));
        return builder.build();
    }

    static RemoteCalibration.State stateOf(String state) {
        if (state != null) {
            for (RemoteCalibration.State value : RemoteCalibration.State.values()) {
                // Matched against the constant names ignoring case; text that matches none, or is
                // absent, gives UNKNOWN.
                if (value.name().equalsIgnoreCase(state)) {
                    return value;
                }
            }
        }
        return RemoteCalibration.State.UNKNOWN;
    }

    static Date dateOf(String text) {
        if (text != null) {
            try {
                // The shared format is locked while parsing because a DateFormat keeps mutable
                // state between calls.
                synchronized (DateFormats.serverFormat) {
                    return DateFormats.serverFormat.parse(text);
                }
            } catch (ParseException ignored) {
            }
        }
        // The epoch (0 ms) stands in for absent or unparseable text, e.g. "tomorrow" gives 0.
        return new Date(0);
    }
}
