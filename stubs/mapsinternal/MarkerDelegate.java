// Stand-in for Google Play services Maps' marker delegate (IMarkerDelegate), which is not served
// from Maven Central: one marker of the stand-in map, holding everything the app sets on it. Its
// calls declare RemoteException as the Maps service's do.
package mapsinternal;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import dynamic.ObjectWrapper;

public final class MarkerDelegate {
    public final MapDelegate map;
    public final String id;
    public LatLng position;
    public String title;
    public String snippet;
    /** The icon image; null draws the map's default pin. */
    public Bitmap icon;
    public float anchorU;
    public float anchorV;
    public float alpha;
    public float zIndex;
    public boolean visible = true;
    public boolean clickable = true;
    public boolean infoWindowShown;
    public boolean removed;

    MarkerDelegate(MapDelegate map, String id, MarkerOptions options) {
        // Visible and clickable always start true here, whatever the options hold, and draggable,
        // flat and rotation are not kept; Google Maps takes visibility and these settings from
        // MarkerOptions.
        this.map = map;
        this.id = id;
        position = options.a;
        title = options.b;
        snippet = options.c;
        icon = options.d == null ? null : (Bitmap) ObjectWrapper.unwrap(options.d.a);
        anchorU = options.e;
        anchorV = options.f;
        alpha = options.m;
        zIndex = options.n;
    }

    public String getId() throws RemoteException {
        return id;
    }

    public LatLng getPosition() throws RemoteException {
        return position;
    }

    public void setPosition(LatLng position) throws RemoteException {
        this.position = position;
    }

    public String getTitle() throws RemoteException {
        return title;
    }

    public void setTitle(String title) throws RemoteException {
        this.title = title;
    }

    public void setIcon(ObjectWrapper icon) throws RemoteException {
        this.icon = (Bitmap) ObjectWrapper.unwrap(icon);
    }

    public void setAlpha(float alpha) throws RemoteException {
        this.alpha = alpha;
    }

    public void setZIndex(float zIndex) throws RemoteException {
        this.zIndex = zIndex;
    }

    public boolean isClickable() throws RemoteException {
        return clickable;
    }

    public void setVisible(boolean visible) throws RemoteException {
        this.visible = visible;
        if (!visible) {
            infoWindowShown = false;
        }
    }

    /** Only one info window is open on a map at a time. */
    public void showInfoWindow() throws RemoteException {
        if (!removed && visible) {
            map.showInfoWindow(this);
        }
    }

    public void hideInfoWindow() throws RemoteException {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() throws RemoteException {
        return infoWindowShown;
    }

    public void remove() throws RemoteException {
        map.removeMarker(this);
    }
}
