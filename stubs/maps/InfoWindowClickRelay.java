// Stand-in for Google Play services Maps' info-window-tap listener binder (an
// IOnInfoWindowClickListener), which is not served from Maven Central: hands the map delegate's
// info window taps to an app listener as marker handles.
package maps;

import mapsinternal.MarkerDelegate;
import mapsmodel.ClusterMarker;

public final class InfoWindowClickRelay {
    public final MarkerCallback.InfoWindowClickListener listener;

    public InfoWindowClickRelay(MarkerCallback.InfoWindowClickListener listener) {
        this.listener = listener;
    }

    public void onInfoWindowClick(MarkerDelegate marker) {
        listener.onInfoWindowClick(new ClusterMarker(marker));
    }
}
