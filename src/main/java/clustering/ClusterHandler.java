/*
 * A holder that cannot be instantiated, for one listener type that reuses the map's cancelable
 * camera-animation callback.
 */
package clustering;

import maps.MarkerCallback;

/**
 * Callbacks of the map's camera moves made for clusters.
 */
public final class ClusterHandler {
    private ClusterHandler() {
    }

    /**
     * Hears when a camera animation finishes or is cancelled.
     */
    public interface ClickListener extends MarkerCallback.CancelableCallback {
    }
}
