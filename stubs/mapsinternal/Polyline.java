// Stand-in for Google Play services Maps' polyline delegate (IPolylineDelegate), which is not
// served from Maven Central: one polyline of the stand-in map with its points and look.
package mapsinternal;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.StyleSpan;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    public final MapDelegate map;
    public final List<LatLng> points;
    public final List<StyleSpan> spans;
    public final float width;
    public final int color;
    public float zIndex;
    public boolean visible = true;

    Polyline(MapDelegate map, PolylineOptions options) {
        // zIndex starts at 0 and visible at true here, whatever PolylineOptions holds; Google Maps
        // takes both from the options.
        this.map = map;
        points = new ArrayList<>(options.points);
        spans = new ArrayList<>(options.spans);
        width = options.width;
        color = options.color;
    }

    public List<LatLng> getPoints() throws RemoteException {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> newPoints) throws RemoteException {
        points.clear();
        points.addAll(newPoints);
    }

    public void setZIndex(float zIndex) throws RemoteException {
        this.zIndex = zIndex;
    }

    public void setVisible(boolean visible) throws RemoteException {
        this.visible = visible;
    }

    public void remove() throws RemoteException {
        map.polylines.remove(this);
    }
}
