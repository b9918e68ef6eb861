// Stand-in for Google Play services Maps' Polyline (com.google.android.gms.maps.model.Polyline)
// under the name the app's code gives it (mapsmodel.PolylineMarker), which is not served from
// Maven Central: a handle on one polyline of the map delegate.
package mapsmodel;

import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import mapsinternal.Polyline;

public final class PolylineMarker {
    public final Polyline delegate;

    public PolylineMarker(Polyline delegate) {
        if (delegate == null) {
            throw new NullPointerException("null reference");
        }
        this.delegate = delegate;
    }

    public void setVisible(boolean visible) {
        try {
            delegate.setVisible(visible);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
