/*
 * Lets host code configure a map view, drive navigation or selection by POI id, and register
 * callbacks for POI and external link events.
 */
package es.zaltaren.sdk.wayfinding

import es.zaltaren.sdk.directions.DirectionsRequest
import es.zaltaren.sdk.directions.DirectionsOptions
import es.zaltaren.sdk.model.location.Location

interface MapViewController {

    fun setLanguage(language: String)

    fun setDirectionsOptions(directionsOptions: DirectionsOptions)

    fun setCurrentLocation(location: Location)

    fun navigateToPoi(poiId: String, accessibilityMode: DirectionsRequest.AccessibilityMode? = null)

    /**
     * A Kotlin call with only poiId resolves to this overload rather than to the one with a
     * default argument.
     */
    fun navigateToPoi(poiId: String)

    fun selectPoi(poiId: String)

    fun onPoiSelected(callback: OnPoiSelectedCallback)

    fun onPoiDeselected(callback: OnPoiDeselectedCallback)

    fun onExternalLinkClicked(callback: OnExternalLinkClickedCallback)

}
