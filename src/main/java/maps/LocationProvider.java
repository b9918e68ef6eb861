/*
 * Declares the interface only: a caller pairs each activate with a later deactivate, and locations
 * arrive in between.
 */
package maps;

import android.location.Location;

/**
 * A source of the user's location for a map's my-location layer: the map activates it with a
 * listener when the layer is turned on, the source then hands each new location to that listener,
 * until the map deactivates it (the role of the Maps API's LocationSource).
 */
public interface LocationProvider {

    /** Told each new location while the provider is active. */
    interface Listener {
        void onLocationChanged(Location location);
    }

    /**
     * The listener given here is the one that receives locations until deactivate.
     */
    void activate(Listener listener);

    void deactivate();
}
