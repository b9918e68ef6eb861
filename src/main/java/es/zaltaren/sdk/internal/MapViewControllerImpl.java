/*
 * Each command builds a small map payload and posts it through bridge under a message name such as
 * "app.set_language" or "navigation.start". The callback setters only store references for the
 * page's events. onLocationStatus and onError post at once; the pending fields are only stored
 * here, and nothing in this class sends them.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.directions.DirectionsModifier;
import es.zaltaren.sdk.directions.DirectionsOptions;
import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.wayfinding.MapView;
import es.zaltaren.sdk.wayfinding.MapViewController;
import es.zaltaren.sdk.wayfinding.OnExternalLinkClickedCallback;
import es.zaltaren.sdk.wayfinding.OnPoiDeselectedCallback;
import es.zaltaren.sdk.wayfinding.OnPoiSelectedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives the map viewer loaded in a {@link MapView}: commands go to the web page through the
 * {@link WebViewBridge}, and the page's events come back through {@link JavascriptBridge} to the
 * callbacks registered here. A location status or error kept in the pending fields is sent when
 * the page reports "app.map_is_ready".
 */
public class MapViewControllerImpl implements MapViewController {

    public final MapView mapView;
    public final MapView viewer;
    /**
     * bridge and webMessageSender are the same object, just as viewer is mapView.
     */
    public final WebViewBridge bridge;
    public final WebViewBridge webMessageSender;

    public OnPoiSelectedCallback onPoiSelectedCallback;
    public OnPoiDeselectedCallback onPoiDeselectedCallback;
    public OnExternalLinkClickedCallback externalLinkClickedCallback;

    public LocationStatus pendingLocationStatus;
    public Error pendingError;

    public MapViewControllerImpl(MapView mapView, WebViewBridge bridge) {
        this.mapView = mapView;
        this.viewer = mapView;
        this.bridge = bridge;
        this.webMessageSender = bridge;
    }

    @Override
    public void setLanguage(String language) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("lang", language);
        bridge.postMessageWithPayload("app.set_language", payload);
    }

    @Override
    public void setDirectionsOptions(DirectionsOptions directionsOptions) {
        List<Object> modifiers = new ArrayList<>();
        // Each modifier becomes a map with "action" set to the action's label and "tags" set to
        // its tags string. For example, two modifiers give a "modifiers" list of two such maps.
        for (DirectionsModifier modifier : directionsOptions.getModifiers()) {
            Map<String, Object> item = new HashMap<>();
            item.put("action", modifier.getAction().label);
            item.put("tags", modifier.getTagsString());
            modifiers.add(item);
        }
        Map<String, Object> payload = new HashMap<>();
        payload.put("modifiers", modifiers);
        bridge.postMessageWithPayload("app.set_directions_options", payload);
    }

    @Override
    public void setCurrentLocation(Location location) {
        // The payload is exactly what Location.toMap returns.
        bridge.postMessageWithPayload("location.update", location.toMap());
    }

    @Override
    public void navigateToPoi(String poiId, DirectionsRequest.AccessibilityMode accessibilityMode) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("navigationTo", poiId);
        // A null mode leaves "type" out, which is how the one-argument overload starts a
        // navigation; otherwise the mode's name is sent.
        if (accessibilityMode != null) {
            payload.put("type", accessibilityMode.name());
        }
        bridge.postMessageWithPayload("navigation.start", payload);
    }

    @Override
    public void navigateToPoi(String poiId) {
        navigateToPoi(poiId, null);
    }

    @Override
    public void selectPoi(String poiId) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("identifier", poiId);
        bridge.postMessageWithPayload("cartography.select_poi", payload);
    }

    @Override
    public void onPoiSelected(OnPoiSelectedCallback callback) {
        // Assigning replaces any earlier callback, and passing null clears it.
        this.onPoiSelectedCallback = callback;
    }

    @Override
    public void onPoiDeselected(OnPoiDeselectedCallback callback) {
        this.onPoiDeselectedCallback = callback;
    }

    @Override
    public void onExternalLinkClicked(OnExternalLinkClickedCallback callback) {
        this.externalLinkClickedCallback = callback;
    }

    /**
     * Sends the positioning status to the viewer.
     */
    public void onLocationStatus(LocationStatus status) {
        Map<String, Object> payload = new HashMap<>();
        // The viewer receives the text of status.name(), so that text must match what the page
        // expects.
        payload.put("status", status.name());
        bridge.postMessageWithPayload("location.update_status", payload);
    }

    /**
     * Sends a positioning error to the viewer.
     */
    public void onError(Error error) {
        Map<String, Object> payload = new HashMap<>();
        // The code and message are sent as the error gives them; error must not be null.
        payload.put("code", error.getCode());
        payload.put("message", error.getMessage());
        bridge.postMessageWithPayload("location.error", payload);
    }
}
