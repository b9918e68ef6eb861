/*
 * Acts as the map's location source. On activate it stores the map's location listener in the
 * activity's locationCallback, and on deactivate it sets that field back to null.
 */
package app.ui.callbacks;

import jp.co.bralavel.app.pinnar.movie.BaseVideoSpotMapActivity;

import maps.LocationProvider;

/**
 * Map state listener
 */
public final class MapStateListener implements LocationProvider {
    public final BaseVideoSpotMapActivity mapActivity;

    public MapStateListener(BaseVideoSpotMapActivity mapActivity) {
        this.mapActivity = mapActivity;
    }

    @Override
    public void activate(LocationProvider.Listener locationCallback) {
        mapActivity.locationCallback = locationCallback;
    }

    @Override
    public void deactivate() {
        mapActivity.locationCallback = null;
    }
}
