/*
 * Receives JSON messages posted from a web view's JavaScript and turns them into SDK calls.
 * postMessage hands each string to handleMessage, which converts the optional payload object into
 * nested maps and dispatches on the message type. POI selection fetches the POI, and map readiness
 * replays state held on MapViewControllerImpl. Navigation messages drive navigationManager through
 * the shared NavigationController and NavigationTracker instances, which are created on first use,
 * and directions requests go to directionsManager. Unknown types are ignored.
 */
package es.zaltaren.sdk.internal

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import es.zaltaren.sdk.ZaltarenSdk
import es.zaltaren.sdk.directions.DirectionsRequest
import es.zaltaren.sdk.error.Error
import es.zaltaren.sdk.model.cartography.Poi
import es.zaltaren.sdk.model.directions.Route
import es.zaltaren.sdk.navigation.ExternalNavigation
import es.zaltaren.sdk.navigation.NavigationRequest
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject
import java.util.Stack

class JavascriptBridge(
    @JvmField val mapViewController: MapViewControllerImpl
) {

    /**
     * Forwards a fetched POI to the callback; failures are dropped, so in that case the callback
     * simply never runs.
     */
    class PoiFetchCallback(
        val callback: (Poi) -> Unit,
        val identifier: String,
        val buildingIdentifier: String
    ) : es.zaltaren.sdk.utils.Handler<Poi> {
        override fun onSuccess(obtained: Poi) {
            callback(obtained)
        }

        override fun onFailure(error: Error) { /* noop */
        }
    }

    fun fetchPoi(map: Map<String, Any?>, callback: (Poi) -> Unit) {
        // A missing key becomes the text "null" through Kotlin's nullable toString, and that text
        // is then sent as the identifier.
        val identifier = map["identifier"].toString()
        val buildingIdentifier = map["buildingIdentifier"].toString()

        ZaltarenSdk.communicationManager()
            .fetchIndoorPOIFromBuilding(
                identifier,
                buildingIdentifier,
                PoiFetchCallback(
                    callback,
                    identifier,
                    buildingIdentifier
                )
            )
    }

    /**
     * Entry point for JavaScript. A null message is ignored, while malformed JSON surfaces as a
     * JSONException from handleMessage.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun postMessage(data: String?) {
        if (data != null) {
            handleMessage(data)
        }
    }

    @Throws(JSONException::class)
    fun handleMessage(request: String) {
        // A missing "type" makes json["type"] throw JSONException, and a type that is not a string
        // fails the cast.
        val json = JSONObject(request)
        val type = json["type"] as String

        var payloadMap: MutableMap<String, Any?> = HashMap()
        val payload = json.optJSONObject("payload")
        if (payload != null) {
            // Walks the payload iteratively with two parallel stacks: each JSONObject on
            // valueStack is paired with the map it fills on payloadStack. The two are always
            // pushed and popped together, so they stay aligned. A nested object is replaced at
            // once by an empty LinkedHashMap, which is filled when that object is popped. For
            // example, {"a":{"b":1}} first stores a -> {} and then fills that map with b -> 1.
            // Arrays and scalar values are stored unchanged.
            val valueStack = Stack<Any?>()
            val payloadStack = Stack<MutableMap<String, Any?>>()
            valueStack.push(payload)
            payloadStack.push(payloadMap)

            while (!valueStack.isEmpty()) {
                val predPayload = valueStack.pop()
                val predPayloadMap: MutableMap<String, Any?>? = payloadStack.pop()
                if (predPayload is JSONObject) {
                    // Iterate over leaf's key and values:
                    for (key: String in predPayload.keys()) {
                        var keyValue: Any = predPayload[key]
                        if (keyValue is JSONObject) {
                            valueStack.push(keyValue)
                            keyValue = LinkedHashMap<String, Any?>()
                            payloadStack.push(keyValue)
                        }
                        predPayloadMap!![key] = keyValue
                    }
                }
            }
        }

        when (type) {
            "cartography.poi_selected" -> fetchPoi(
                payloadMap,
                PoiSelectionHandler(this) as (Poi) -> Unit
            )

            "cartography.poi_deselected" -> fetchPoi(
                payloadMap,
                PoiDeselectListener(
                    this
                ) as (Poi) -> Unit
            )

            "app.map_is_ready" -> Handler(Looper.getMainLooper()).post {
                // Posted to the main looper so the replay runs on the UI thread rather than on the
                // WebView thread that delivers JavaScript calls.
                flushPendingEvents(this)
            }

            "navigation.requested" -> {
                // Reuses the shared controller and points it at this bridge's map view on every
                // request.
                if (NavigationController.instance == null) {
                    NavigationController.instance = NavigationController()
                }
                val navigationController = NavigationController.instance!!
                navigationController.mapViewController = mapViewController
                var directionsRequest: DirectionsRequest = DirectionsRequest.fromMap(
                    payloadMap["directionsRequest"] as Map<String, Any>
                )

                val destinationIdentifier = payloadMap["destinationIdentifier"].toString()
                val destinationType = payloadMap["destinationCategory"].toString()
                // When the directions map names no destination POI and the destination category is
                // POI, the destination identifier becomes the target. This cast and the one above
                // both throw if directionsRequest is missing from the payload.
                if (!(payloadMap["directionsRequest"] as Map<String, Any>).containsKey("poiToIdentifier")
                    && "POI" == destinationType
                ) {
                    directionsRequest = DirectionsRequest.Builder(directionsRequest)
                        .to(destinationIdentifier).build()
                }
                val navigationRequest: NavigationRequest = NavigationRequest.fromMap(
                    payloadMap["navigationRequest"] as Map<String, Any>
                )

                // The controller is registered as a listener before updates are requested, so it
                // is already in place for this request's events. NavigationStartHandler is passed
                // in as the request's handler.
                ZaltarenSdk.navigationManager().addNavigationListener(navigationController)
                ZaltarenSdk.navigationManager().requestNavigationUpdates(
                    navigationRequest,
                    directionsRequest,
                    NavigationStartHandler(
                        navigationController
                    )
                )
            }

            "navigation.stopped" -> {
                if (null == NavigationController.instance) {
                    NavigationController.instance = NavigationController()
                }
                ZaltarenSdk.navigationManager().removeUpdates()
            }

            "viewer.navigation.started" -> {
                if (null == NavigationTracker.instance) {
                    NavigationTracker.instance = NavigationTracker()
                }
                // The tracker is registered as a listener before the started state is published,
                // and the whole payload map is sent along with that state.
                ZaltarenSdk.navigationManager()
                    .addNavigationListener(NavigationTracker.instance!!)

                val navigationStarted = ExternalNavigation(
                    ExternalNavigation.MessageType.NAVIGATION_STARTED,
                    payloadMap
                )
                ZaltarenSdk.navigationManager().updateNavigationState(navigationStarted)
            }

            "viewer.navigation.stopped" -> {
                if (null == NavigationTracker.instance) {
                    NavigationTracker.instance = NavigationTracker()
                }
                val navigationCancelled = ExternalNavigation(
                    ExternalNavigation.MessageType.NAVIGATION_CANCELLED,
                    payloadMap
                )
                ZaltarenSdk.navigationManager().updateNavigationState(navigationCancelled)
            }

            "viewer.navigation.updated" -> {
                if (null == NavigationTracker.instance) {
                    NavigationTracker.instance = NavigationTracker()
                }
                var navigationUpdated: ExternalNavigation? = null
                // This reads the payload's own type field, not the message type. PROGRESS,
                // DESTINATION_REACHED and OUT_OF_ROUTE map to their message types, and any other
                // value returns without publishing anything.
                when (payloadMap["type"]) {
                    "PROGRESS" -> navigationUpdated = ExternalNavigation(
                        ExternalNavigation.MessageType.NAVIGATION_UPDATED,
                        payloadMap
                    )

                    "DESTINATION_REACHED" -> navigationUpdated = ExternalNavigation(
                        ExternalNavigation.MessageType.DESTINATION_REACHED,
                        payloadMap
                    )

                    "OUT_OF_ROUTE" -> navigationUpdated = ExternalNavigation(
                        ExternalNavigation.MessageType.OUTSIDE_ROUTE,
                        payloadMap
                    )

                    else -> return
                }
                ZaltarenSdk.navigationManager().updateNavigationState(navigationUpdated)
            }

            "directions.requested" -> {
                // A new DirectionsController is built for each directions request.
                val ctl = DirectionsController(mapViewController)
                // The request is kept in a Ref.ObjectRef, and DirectionsUpdateHandler receives
                // that holder along with the final request.
                val directionsRequest: Ref.ObjectRef<DirectionsRequest> =
                    Ref.ObjectRef<DirectionsRequest>()
                val directionsMap = payloadMap["directionsRequest"] as Map<String, Any>
                directionsRequest.element =
                    DirectionsRequest.fromMap(
                        directionsMap
                    )
                // A missing identifier becomes an empty string, whereas missing origin or
                // destination identifiers become the text "null".
                val identifier = if (null != payloadMap["identifier"])
                    payloadMap["identifier"].toString() else ""
                val originIdentifier = payloadMap["originIdentifier"].toString()
                val destinationIdentifier = payloadMap["destinationIdentifier"].toString()
                val destinationType = payloadMap["destinationCategory"].toString()
                if (!directionsMap.containsKey("poiToIdentifier") && "POI" == destinationType) {
                    directionsRequest.element =
                        DirectionsRequest.Builder(directionsRequest.element)
                            .to(destinationIdentifier).build()
                }
                ZaltarenSdk.directionsManager().requestDirections(
                    directionsRequest.element,
                    DirectionsUpdateHandler(
                        ctl, identifier,
                        originIdentifier, destinationIdentifier, directionsRequest
                    ) as es.zaltaren.sdk.utils.Handler<Route>
                )
            }

            else -> {}
        }
    }

    companion object {
        /**
         * Replays the values stored in pendingLocationStatus and pendingError, clearing each one
         * after delivery so a second flush does not send them again. Status is delivered before
         * error, and the viewer is told the map has loaded last.
         */
        fun flushPendingEvents(bridge: JavascriptBridge) {
            val mapViewController: MapViewControllerImpl = bridge.mapViewController
            if (mapViewController.pendingLocationStatus != null) {
                mapViewController.onLocationStatus(mapViewController.pendingLocationStatus!!)
                mapViewController.pendingLocationStatus = null
            }
            if (mapViewController.pendingError != null) {
                mapViewController.onError(mapViewController.pendingError!!)
                mapViewController.pendingError = null
            }
            mapViewController.viewer.notifyMapViewLoad()
        }
    }
}
