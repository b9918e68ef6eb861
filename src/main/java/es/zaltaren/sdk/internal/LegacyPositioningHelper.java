/*
 * Adds no behavior to LocationServiceController. It only carries the LocalBroadcastManager field,
 * which is null until something assigns it.
 */
package es.zaltaren.sdk.internal;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The controller of the global (outdoor) location task, as the SDK's init builds it: a
 * LocationServiceController, whose service runs the indoor-outdoor positioner and whose receiver
 * turns the service's broadcasts into callbacks, plus the local broadcaster that requests go
 * through.
 */
public class LegacyPositioningHelper extends LocationServiceController {

    public LocalBroadcastManager localBroadcaster;
}
