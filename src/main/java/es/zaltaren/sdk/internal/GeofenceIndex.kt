package es.zaltaren.sdk.internal

internal class GeofenceIndex(
    geofences: List<PolygonGeofence>,
    private val geofencePolygonUtils: GeofenceMatcher
) {
    private val polygonsByGeofence: Map<PolygonGeofence, nf.t_2>

    /**
     * Geofences with no coordinates get no entry, so a lookup for them returns null.
     */
    init {
        val polygons = HashMap<PolygonGeofence, nf.t_2>()
        if (geofences.isNotEmpty()) {
            val factory = nf.l_2()
            for (geofence in geofences) {
                val points = geofence.coordinates.map {
                    // Latitude goes first and longitude second, and that order must be kept
                    // wherever these points are read back.
                    nf.a_2(
                        it.latitude,
                        it.longitude
                    )
                }.toTypedArray()
                if (points.isNotEmpty()) {
                    val sequence = (factory.b as of.b_2).a(points)
                    // The polygon is built from its outer ring only; the null argument means it
                    // has no holes.
                    polygons[geofence] = nf.t_2(
                        nf.o_2(
                            sequence,
                            factory
                        ),
                        null,
                        factory
                    )
                }
            }
        }
        polygonsByGeofence = polygons
    }
}
