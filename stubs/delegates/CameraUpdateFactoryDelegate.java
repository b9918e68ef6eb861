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

    /** A camera update that fits bounds into an area of the view, less a padding on each side. */
    public static final class LatLngBoundsArea {
        public final LatLngBounds bounds;
        public final int width;
        public final int height;
        public final int padding;

        public LatLngBoundsArea(LatLngBounds bounds, int width, int height, int padding) {
            this.bounds = bounds;
            this.width = width;
            this.height = height;
            this.padding = padding;
        }
    }

    /**
     * The factory wraps its arguments in this process; it makes no update in the Play services
     * process, and the result is only readable through ObjectWrapper.unwrap.
     */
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

    /** The camera fits the bounds into a width by height area, less the padding on each side. */
    public ObjectWrapper newLatLngBounds(LatLngBounds bounds, int width, int height, int padding)
            throws RemoteException {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Map size can't be 0. Most likely, layout has not yet occured");
        }
        return ObjectWrapper.wrap(new LatLngBoundsArea(bounds, width, height, padding));
    }
}
