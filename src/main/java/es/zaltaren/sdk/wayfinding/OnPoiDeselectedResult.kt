package es.zaltaren.sdk.wayfinding

import es.zaltaren.sdk.model.cartography.Poi

/**
 * Data class that represents the result of a POI deselected event.
 */
data class OnPoiDeselectedResult(
    /**
     * The POI deselected.
     */
    val poi: Poi
)
