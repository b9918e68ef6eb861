// Stand-in for Google Play services Maps' camera update factory delegate
// (ICameraUpdateFactoryDelegate), which is not served from Maven Central: makes the wrapped camera
// updates that the map delegate's moveCamera and animateCamera apply.
package delegates;

import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import dynamic.ObjectWrapper;

public final class CameraUpdateFactoryDelegate {
    /** A camera update to a target and zoom, keeping tilt and bearing. */
    public static final class LatLngZoom {
        public final LatLng target;
        public final float zoom;

        public LatLngZoom(LatLng target, float zoom) {
            this.target = target;
            this.zoom = zoom;
        }
    }

    public ObjectWrapper newCameraPosition(CameraPosition position) throws RemoteException {
        return ObjectWrapper.wrap(position);
    }

    public ObjectWrapper newLatLngZoom(LatLng target, float zoom) throws RemoteException {
        return ObjectWrapper.wrap(new LatLngZoom(target, zoom));
    }

    /** The camera fits the bounds into the map view. */
    public ObjectWrapper newLatLngBounds(LatLngBounds bounds) throws RemoteException {
        return ObjectWrapper.wrap(bounds);
    }
}
