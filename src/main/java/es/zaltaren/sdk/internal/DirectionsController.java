/*
 * Keeps only a reference to the owning map controller, whose viewer the directions reply goes back
 * to. It holds no other state.
 */
package es.zaltaren.sdk.internal;

/**
 * Answers one "directions.requested" message of the map viewer: the route, or the error, goes
 * back to the viewer of {@link #parent} (see {@link DirectionsUpdateHandler}).
 */
public final class DirectionsController {

    public final MapViewControllerImpl parent;

    public DirectionsController(MapViewControllerImpl parent) {
        this.parent = parent;
    }
}
