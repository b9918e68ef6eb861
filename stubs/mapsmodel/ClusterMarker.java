// Stand-in for Google Play services Maps' Marker (com.google.android.gms.maps.model.Marker) under
// the name the app's code gives it (mapsmodel.ClusterMarker), which is not served from Maven
// Central: a handle on one marker of the map delegate. Handles on the same marker are equal.
package mapsmodel;

import android.os.RemoteException;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import mapsinternal.MarkerDelegate;

public final class ClusterMarker {
    /** The marker's delegate; the app's code reads it under both names. */
    public final MarkerDelegate delegate;
    public final MarkerDelegate markerDelegate;

    public ClusterMarker(MarkerDelegate delegate) {
        if (delegate == null) {
            throw new NullPointerException("null reference");
        }
        this.delegate = delegate;
        this.markerDelegate = delegate;
    }

    public LatLng getPosition() {
        try {
            return delegate.getPosition();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        try {
            delegate.setPosition(position);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setTitle(String title) {
        try {
            delegate.setTitle(title);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /** A null icon puts back the map's default pin. */
    public void setIcon(BitmapDescriptor icon) {
        try {
            delegate.setIcon(icon == null ? null : icon.a);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setAlpha(float alpha) {
        try {
            delegate.setAlpha(alpha);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setVisible(boolean visible) {
        try {
            delegate.setVisible(visible);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void showInfoWindow() {
        try {
            delegate.showInfoWindow();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void remove() {
        try {
            delegate.remove();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        // Equality compares delegate references, and hashCode uses the delegate's own hashCode,
        // whereas Play services' Marker has the delegate compare and hash the marker remotely, so
        // two different delegate objects for one marker are unequal here.
        return other instanceof ClusterMarker && ((ClusterMarker) other).delegate == delegate;
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }
}
