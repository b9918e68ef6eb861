// Stand-in for Google Play services Maps' marker-tap listener binder (zza of GoogleMap, an
// IOnMarkerClickListener), which is not served from Maven Central: hands the map delegate's marker
// taps to an app listener as marker handles.
package maps;

import mapsinternal.MarkerDelegate;
import mapsmodel.ClusterMarker;

public final class MarkerClickRelay {
    public final MarkerCallback.MarkerClickListener listener;

    public MarkerClickRelay(MarkerCallback.MarkerClickListener listener) {
        this.listener = listener;
    }

    public boolean onMarkerClick(MarkerDelegate marker) {
        return listener.onMarkerClick(new ClusterMarker(marker));
    }
}
