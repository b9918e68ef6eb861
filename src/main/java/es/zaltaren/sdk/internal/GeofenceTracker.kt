/*
 * Tracks which geofences contain the current location and reports changes through
 * GeofenceListener. onLocationChanged builds polygons for the geofences registered under the
 * location's floor in geofencesByFloor. It collects the ones the location point matches and passes
 * them to updateGeofences, which diffs them against the stored geofences list and fires enter and
 * exit callbacks. A change of floor first exits everything stored, and both paths end with state
 * set to IDLE.
 */
package es.zaltaren.sdk.internal

import es.zaltaren.sdk.location.GeofenceListener
import es.zaltaren.sdk.location.LocationListener
import es.zaltaren.sdk.model.cartography.Geofence
import es.zaltaren.sdk.model.location.Location

class GeofenceTracker(
    val geofenceListener: GeofenceListener,
    val locationListener: LocationListener
) {
    /**
     * Geofences the location was last reported inside: null until the first non-empty match, and
     * an empty list once everything has been exited.
     */
    var geofences: List<Geofence>? = null
    var buildingIdentifier: String? = null
    var currentFloorIdentifier: String? = null
    val spatialIndex: GeofenceMatcher = GeofenceMatcher()
    /**
     * Keyed by floor identifier; while this map is empty, onLocationChanged skips matching and
     * only resets state.
     */
    var geofencesByFloor: Map<String, List<PolygonGeofence>> = LinkedHashMap()
    var lastUpdateTime: Long = System.currentTimeMillis()
    var state: GeofenceState = GeofenceState.IDLE
    var minIntervalMs: Long = 1000L

    enum class GeofenceState {
        RUNNING,
        IDLE
    }

    /**
     * Compares the new match with geofences as sets. Stored [A, B] and new [B, C] give entered [C]
     * and exited [A]. Stored [A, B] and new [A] pass containsAll but fail the size check, giving
     * exited [B] only. The same members in another order fire nothing and leave the stored list as
     * it is.
     */
    fun updateGeofences(recentlyPositionedGeofences: List<Geofence>) {

        val foundGeofences = geofences
        // With nothing stored, an empty match does nothing, so geofences stays null or empty.
        if (foundGeofences == null || foundGeofences.isEmpty()) {
            if (recentlyPositionedGeofences.isNotEmpty()) {
                geofenceListener.onEnteredGeofences(recentlyPositionedGeofences)
                geofences = recentlyPositionedGeofences
            }
        } else if (recentlyPositionedGeofences.isEmpty()) {
            geofenceListener.onExitedGeofences(foundGeofences)
            geofences = recentlyPositionedGeofences
        } else {
            val oldGeofences = geofences
            if (oldGeofences != null) {
                if (!oldGeofences.containsAll(recentlyPositionedGeofences) || oldGeofences.size != recentlyPositionedGeofences.size) {
                    val geofencesEntered = recentlyPositionedGeofences - oldGeofences
                    val geofencesExited = oldGeofences - recentlyPositionedGeofences

                    if (geofencesEntered.isNotEmpty()) {
                        geofenceListener.onEnteredGeofences(geofencesEntered)
                    }
                    if (geofencesExited.isNotEmpty()) {
                        geofenceListener.onExitedGeofences(geofencesExited)
                    }
                    geofences = recentlyPositionedGeofences
                }
            } else {
                geofences = recentlyPositionedGeofences
            }
        }
        state = GeofenceState.IDLE
    }

    fun onLocationChanged(location: Location) {
        // Leaving a floor exits every stored geofence, by calling updateGeofences with an empty
        // list, before matching on the new floor. The new floor is recorded only while geofences
        // is non-null.
        if (currentFloorIdentifier != location.floorIdentifier && geofences != null) {
            updateGeofences(mutableListOf())
            currentFloorIdentifier = location.floorIdentifier
        }
        if (geofencesByFloor.isNotEmpty()) {
            val floorIdentifier = location.floorIdentifier
            if (!floorIdentifier.isNullOrBlank()) {
                val pointCoordinate = nf.a_2(
                    location.coordinate.latitude,
                    location.coordinate.longitude
                )
                // A floor missing from the map leaves polygons empty, so the match below is empty
                // and any stored geofences are exited.
                val floorGeofences = geofencesByFloor[location.floorIdentifier]
                // Build one polygon per geofence of the current floor
                val polygons = HashMap<PolygonGeofence, nf.t_2>()
                if (floorGeofences != null && floorGeofences.isNotEmpty()) {
                    val polygonFactory = nf.l_2()
                    for (geofence in floorGeofences) {
                        val vertices = ArrayList<nf.a_2>()
                        for (coordinate in geofence.polygonCoordinates) {
                            vertices.add(nf.a_2(coordinate.latitude, coordinate.longitude))
                        }
                        // A geofence without coordinates gets no polygon and can never match.
                        if (vertices.isNotEmpty()) {
                            val sequence = polygonFactory.b.a(vertices.toTypedArray())
                            val shell = nf.o_2(sequence, polygonFactory)
                            polygons[geofence] = nf.t_2(shell, null, polygonFactory)
                        }
                    }
                }
                // Keep the geofences whose polygon matches the location point
                val pointFactory = spatialIndex.container
                val point: nf.i_2 = nf.s_2(pointFactory.b.a(arrayOf(pointCoordinate)), pointFactory)
                val matchGeofence = ArrayList<PolygonGeofence>()
                // HashMap iteration order is unspecified; this does no harm because
                // updateGeofences compares membership, not order.
                for ((geofence, polygon) in polygons) {
                    if (point.p(polygon)) {
                        matchGeofence.add(geofence)
                    }
                }
                // Returning here skips the state reset below, since updateGeofences already sets
                // IDLE.
                updateGeofences(matchGeofence)
                return
            }
        }
        state = GeofenceState.IDLE
    }

    companion object {
        const val TAG = "c8"
    }
}
