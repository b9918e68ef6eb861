/*
 * An info window adapter that supplies no custom view. Both methods return null for every marker.
 */
package app.ui.callbacks;

import android.view.View;

import maps.MarkerCallback;
import mapsmodel.ClusterMarker;

public final class NullInfoWindowAdapter implements MarkerCallback.InfoWindowAdapter {
    @Override
    public View getInfoWindow(ClusterMarker marker) {
        return null;
    }

    @Override
    public View getInfoContents(ClusterMarker marker) {
        return null;
    }
}
