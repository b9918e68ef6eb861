// Stand-in for Google Play services Maps' polygon delegate (IPolygonDelegate), which is not served
// from Maven Central: one polygon of the stand-in map with its outline and colours.
package mapsinternal;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public final class PolygonDelegate {
    public final MapDelegate map;
    public final List<LatLng> points;
    public final float strokeWidth;
    public final int strokeColor;
    public final int fillColor;
    public float zIndex;
    public boolean visible = true;

    PolygonDelegate(MapDelegate map, PolygonOptions options) {
        // zIndex starts at 0 and visible at true here, whatever PolygonOptions holds; Google Maps
        // takes both from the options.
        this.map = map;
        points = new ArrayList<>(options.a);
        strokeWidth = options.c;
        strokeColor = options.d;
        fillColor = options.e;
    }

    public void setZIndex(float zIndex) throws RemoteException {
        this.zIndex = zIndex;
    }

    public void setVisible(boolean visible) throws RemoteException {
        this.visible = visible;
    }

    public void remove() throws RemoteException {
        map.polygons.remove(this);
    }
}
