package es.zaltaren.sdk.wayfinding

import es.zaltaren.sdk.model.cartography.Poi

/**
 * Data class that represents the result of a POI selected event.
 */
data class OnPoiSelectedResult(
    /**
     * The POI selected.
     */
    val poi: Poi
)
