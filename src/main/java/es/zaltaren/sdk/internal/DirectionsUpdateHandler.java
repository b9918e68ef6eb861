/*
 * Each instance answers one request, tagging what it posts with the route, origin and destination
 * identifiers it was built with.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.utils.Handler;

import java.util.Map;

import kotlin.jvm.internal.Ref;

/**
 * Handler for a directions request: sends the resulting route, or the error, through the
 * web view bridge.
 */
public final class DirectionsUpdateHandler implements Handler {

	public final DirectionsController owner;
	public final String routeIdentifier;
	public final String originIdentifier;
	public final String destinationIdentifier;
	/**
	 * Read through the Ref only on failure, so the request stored in its element by then supplies
	 * the accessibility mode; it must be non-null at that point.
	 */
	public final Ref.ObjectRef<DirectionsRequest> callback;

	public DirectionsUpdateHandler(final DirectionsController owner,
							final String routeIdentifier,
							final String originIdentifier,
							final String destinationIdentifier,
							final Ref.ObjectRef<DirectionsRequest> callback) {
		this.owner = owner;
		this.routeIdentifier = routeIdentifier;
		this.originIdentifier = originIdentifier;
		this.destinationIdentifier = destinationIdentifier;
		this.callback = callback;
	}

	@Override
	public void onSuccess(final Object obj) {
		final Route route = (Route) obj;
		WebViewBridge bridge = owner.parent.bridge;
		Map<String, Object> message = route.toMap();
		message.put("identifier", routeIdentifier);
		// On success the mode comes from the route's own request, not from the callback reference,
		// and these puts overwrite any same-named keys returned by toMap.
		message.put("type", route.getRequest().getAccessibilityMode().name());
		message.put("originIdentifier", originIdentifier);
		message.put("destinationIdentifier", destinationIdentifier);
		bridge.postMessageWithPayload("directions.update", message);
	}

	@Override
	public void onFailure(final Error error) {
		owner.parent.bridge.postDirectionsUpdate(error.getCode(), this.routeIdentifier, callback.element.getAccessibilityMode().name());
	}

}
