/*
 * Decides from JSON metadata and building custom fields whether GPS may be used, holds a mutable
 * geofence list, and joins building ids into one string. The methods share no state.
 */
package es.zaltaren.sdk.internal

import es.zaltaren.sdk.model.cartography.Building
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

internal class TrackingConfig {

    /**
     * Returns true only when both "passable" and "use_gps" are "true" after trimming and
     * lowercasing. For example, {"passable":" TRUE ","use_gps":"true"} gives true. Malformed JSON,
     * a missing key or any other value gives false.
     */
    fun isGpsUsable(trainerMetadata: String): Boolean {
        try {
            val jsonObject = JSONObject(trainerMetadata)
            val passableGps: String =
                jsonObject.getString("passable").trim().lowercase(Locale.ENGLISH)
            val useGps: String =
                jsonObject.getString("use_gps").trim().lowercase(Locale.ENGLISH)
            if (passableGps == "true" && useGps == "true") {
                return true
            }
        } catch (e: JSONException) {
            // ignore
        }
        return false
    }

    @JvmField
    val geofences = mutableListOf<PolygonGeofence>()

    companion object {
        fun collectBuildingIds(buildings: List<Building>): List<String> {
            val buildingIds = mutableListOf<String>()
            for (building in buildings) {
                // A building without a use_gps field is always included. A building with the field
                // is included only when its lowercased, trimmed value is "true".
                if (building.customFields.containsKey("use_gps")) {
                    val useGps = (building.customFields["use_gps"] as String?)
                        ?.lowercase(Locale.ENGLISH)?.trim()
                    if (useGps != "true") continue
                }
                buildingIds.add(building.identifier)
            }
            return buildingIds
        }

        /**
         * Join a list of buildingsIds as a comma separated string.
         *
         * @param buildingIds - A list of buildingIds.
         * @return the ids separated by commas
         */
        fun joinBuildingIds(buildingIds: List<String>): String {
            var buildingIdsString = ""
            // For ["a","b","c"] this builds "a,b,c" with no trailing comma. An empty list gives
            // "".
            for (i in buildingIds.indices) {
                buildingIdsString += if (i == buildingIds.lastIndex) {
                    buildingIds[i]
                } else {
                    "${buildingIds[i]},"
                }
            }
            return buildingIdsString
        }
    }
}
