/*
 * Builds, once at construction, a JTS polygon for each geofence that has coordinates, keyed by
 * that geofence, and exposes the map next to the matcher.
 */
package es.zaltaren.sdk.internal

import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.LinearRing
import org.locationtech.jts.geom.Polygon
import org.locationtech.jts.geom.impl.CoordinateArraySequenceFactory

internal class GeofenceIndex(
    geofences: List<PolygonGeofence>,
    @JvmField val matcher: GeofenceMatcher
) {
    /**
     * Geofences equal by equals share one key, so the later one's polygon wins.
     */
    @JvmField val geofencePolygonMap: Map<PolygonGeofence, Polygon>

    init {
        val polygons = HashMap<PolygonGeofence, Polygon>()
        if (geofences.isNotEmpty()) {
            val factory = GeometryFactory()
            for (geofence in geofences) {
                val points = geofence.coordinates.map {
                    // Latitude goes into x and longitude into y, so any point tested against these
                    // polygons must use the same order.
                    Coordinate(
                        it.latitude,
                        it.longitude
                    )
                }.toTypedArray()
                // Geofences without coordinates get no map entry. Any non-empty list must already
                // be closed and long enough, because LinearRing rejects open or too-short rings.
                if (points.isNotEmpty()) {
                    // The cast holds for a default GeometryFactory, whose sequence factory is
                    // CoordinateArraySequenceFactory.
                    val sequence = (factory.coordinateSequenceFactory as CoordinateArraySequenceFactory).create(points)
                    // Passing null for holes gives a polygon with only its outer shell.
                    polygons[geofence] = Polygon(
                        LinearRing(
                            sequence,
                            factory
                        ),
                        null,
                        factory
                    )
                }
            }
        }
        geofencePolygonMap = polygons
    }
}
