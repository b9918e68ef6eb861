/*
 * Drives a map view by turning each controller call into a named message posted through a
 * WebViewBridge. It also stores the callbacks the app registers for POI selection, deselection and
 * external links. Construction starts location updates through a MapLocationListenerBinder bound
 * to this session. reportStatus and reportError post under the same message name and keep the
 * latest status or error.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.wayfinding.MapView;
import es.zaltaren.sdk.wayfinding.MapViewController;
import es.zaltaren.sdk.wayfinding.OnExternalLinkClickedCallback;
import es.zaltaren.sdk.wayfinding.OnPoiDeselectedCallback;
import es.zaltaren.sdk.wayfinding.OnPoiSelectedCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class WayfindingSession implements MapViewController {

    public final MapView mapView;
    public final WebViewBridge webMessageSender;

    /**
     * Null until the first report; each is set only after its message has been posted.
     */
    public LocationStatus lastStatus;
    public es.zaltaren.sdk.error.Error lastError;

    /**
     * These are only stored by the registration methods below; no method in this class calls them.
     */
    public OnPoiSelectedCallback poiSelectedCallback;
    public OnPoiDeselectedCallback poiDeselectedCallback;
    public OnExternalLinkClickedCallback externalLinkCallback;

    public WayfindingSession(MapView mapView, WebViewBridge webMessageSender) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mapView, "mapView");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webMessageSender, "webMessageSender");
        this.mapView = mapView;
        this.webMessageSender = webMessageSender;
        // Updates start inside the constructor, so both fields are assigned first and already set
        // when the binder receives this session.
        new MapLocationListenerBinder(this).startLocationUpdates();
    }

    public final void reportStatus(LocationStatus status) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(status, "status");
        // The payload is a one-entry map holding the status enum's name, for example the name of a
        // value of LocationStatus.
        webMessageSender.postMessageWithPayload("location.update_status",
                kotlincollections.MapBuilders.mapOf(new kotlinbase.KeyValuePair<>("status", status.name())));
        lastStatus = status;
    }

    public final void reportError(es.zaltaren.sdk.error.Error error) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        Integer code = error.getCode();
        // The error's numeric code goes under the same status key that reportStatus fills with a
        // name.
        webMessageSender.postMessageWithPayload("location.update_status",
                kotlincollections.MapBuilders.mapOf(new kotlinbase.KeyValuePair<>("status", code)));
        lastError = error;
    }

    @Override
    public void navigateToPoi(String poiId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(poiId, "identifier");
        // Passes no accessibility mode, so the navigation message carries no type key.
        navigateToPoi(poiId, null);
    }

    @Override
    public void onExternalLinkClicked(OnExternalLinkClickedCallback onExternalLinkClickedCallback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onExternalLinkClickedCallback, "onExternalLinkClickedCallback");
        externalLinkCallback = onExternalLinkClickedCallback;
    }

    @Override
    public void onPoiDeselected(OnPoiDeselectedCallback onPoiDeselectedCallback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onPoiDeselectedCallback, "onPoiDeselectedCallback");
        poiDeselectedCallback = onPoiDeselectedCallback;
    }

    @Override
    public void onPoiSelected(OnPoiSelectedCallback onPoiSelectedCallback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onPoiSelectedCallback, "onPoiSelectedCallback");
        poiSelectedCallback = onPoiSelectedCallback;
    }

    @Override
    public void selectPoi(String poiId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(poiId, "identifier");
        webMessageSender.postMessageWithPayload("cartography.select_poi",
                kotlincollections.MapBuilders.mapOf(new kotlinbase.KeyValuePair<>("identifier", poiId)));
    }

    @Override
    public void setCurrentLocation(Location location) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(location, "location");
        // The location's map is serialized to a JSON object string and sent as the raw message
        // body rather than as a payload map.
        String message = new JSONObject(location.toMap()).toString();
        webMessageSender.postMessage("location.update", message);
    }

    @Override
    public void setDirectionsOptions(DirectionsOptions directionsOptions) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(directionsOptions, "directionsOptions");
        // Not supported: always fails with a NullPointerException
        throw null;
    }

    @Override
    public void setLanguage(String lang) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lang, "lang");
        // The language is wrapped in single quotes, so "es" is sent as 'es'.
        webMessageSender.postMessage("ui.set_language", "'" + lang + "'");
    }

    @Override
    public void navigateToPoi(String poiId, DirectionsRequest.AccessibilityMode mode) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(poiId, "identifier");
        // only numeric identifiers can be sent to the map view
        Integer numericPoiId = kotlintext.StringConversions.toIntOrNull(poiId);
        // toIntOrNull gives null for non-numeric or out-of-range text, so "42" sends 42 while
        // "A12" sends nothing and reports no error.
        if (numericPoiId != null) {
            // The insertion order keeps navigationTo before type; for example, poiId "42" with a
            // mode sends navigationTo 42 followed by the mode's name.
            Map<String, Object> message = new LinkedHashMap<>(kotlincollections.MapBuilders.mapCapacity(1));
            message.put("navigationTo", numericPoiId);
            if (mode != null) {
                message.put("type", mode.name());
            }
            webMessageSender.postMessageWithPayload("navigation.start", message);
        }
    }
}
