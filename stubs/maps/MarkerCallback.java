// Stand-in for Google Play services Maps' GoogleMap (com.google.android.gms.maps.GoogleMap) under
// the name the app's code gives it (maps.MarkerCallback), which is not served from Maven Central.
// Like the real class it is a thin front of the map delegate, which keeps the camera, the map's
// objects and listeners; the listener interfaces carry the method names the app's code uses.
package maps;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import mapsinternal.MapDelegate;
import mapsmodel.ClusterMarker;
import mapsmodel.PolygonMarker;
import mapsmodel.PolylineMarker;

public class MarkerCallback {
    /** The map delegate; the app's code reads it under both names. */
    public final MapDelegate delegate;
    public final MapDelegate mapDelegate;
    private MapStyleOptions mapStyle;

    /**
     * Hears the camera. The map calls onCameraChange while the camera moves and onCameraIdle when
     * it stops; listeners that name these events onTick and runAll get them through the defaults.
     */
    public interface TaskQueueListener {
        default void onCameraIdle() {
            runAll();
        }

        default void onCameraChange() {
            onTick();
        }

        default void onTick() {
        }

        default void runAll() {
        }
    }

    /** Hears marker taps; true means the tap was handled and the map does nothing more. */
    public interface MarkerClickListener {
        /**
         * This default ends in false when no method in the chain is overridden, so an empty
         * listener leaves the tap to the map; in Google Maps onMarkerClick has no default and
         * every listener must implement it.
         */
        default boolean onMarkerClick(ClusterMarker marker) {
            return markerClick(marker);
        }

        default boolean markerClick(ClusterMarker marker) {
            return onPlaceInfoClick(marker);
        }

        default boolean onPlaceInfoClick(ClusterMarker marker) {
            return false;
        }
    }

    public interface ClickListener extends MarkerClickListener {
    }

    public interface InfoWindowClickListener {
        default void onInfoWindowClick(ClusterMarker marker) {
            infoWindowClick(marker);
        }

        default void infoWindowClick(ClusterMarker marker) {
        }
    }

    /** Hears long presses on a marker's info window. */
    public interface MarkerListener {
        default void onInfoWindowLongClick(ClusterMarker marker) {
        }
    }

    /** Supplies the views of info windows; null from both keeps the default window. */
    public interface InfoWindowAdapter {
        View getInfoWindow(ClusterMarker marker);

        View getInfoContents(ClusterMarker marker);
    }

    public interface DragListener {
        void markerDrag(ClusterMarker marker);
    }

    /** Hears the end of a camera animation: finished, or cancelled by another move. */
    public interface CancelableCallback {
        /**
         * Both methods have empty defaults here; in Google Maps onFinish and onCancel are abstract
         * and every callback must implement them.
         */
        default void onFinish() {
        }

        default void onCancel() {
        }
    }

    public interface MapClickListener {
        void onMapClick(LatLng point);
    }

    /** Hears long presses on the map, outside markers. */
    public interface MapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    /** A host that follows the zoom of the map. */
    public interface ZoomListener {
    }

    public interface Listener extends ZoomListener {
    }

    public MarkerCallback(MapDelegate delegate) {
        this.delegate = delegate;
        this.mapDelegate = delegate;
    }

    public final CameraPosition getCameraPosition() {
        try {
            return delegate.getCameraPosition();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /** The switches of the map's on-screen controls, kept by the delegate. */
    public final UiSettings getUiSettings() {
        try {
            return delegate.getUiSettings();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /** A projection of the camera as it is now; it does not follow later moves. */
    public final Projection getProjection() {
        return new Projection(getCameraPosition(), delegate.viewWidth, delegate.viewHeight, delegate.density);
    }

    /** Always accepted, since the stand-in does not parse the style. */
    public final boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        return true;
    }

    public final ClusterMarker addMarker(MarkerOptions options) {
        try {
            return new ClusterMarker(delegate.addMarker(options));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final PolylineMarker addPolyline(PolylineOptions options) {
        try {
            return new PolylineMarker(delegate.addPolyline(options));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final PolygonMarker addPolygon(PolygonOptions options) {
        try {
            return new PolygonMarker(delegate.addPolygon(options));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnMarkerClickListener(MarkerClickListener listener) {
        try {
            delegate.setOnMarkerClickListener(listener == null ? null : new MarkerClickRelay(listener));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnInfoWindowClickListener(InfoWindowClickListener listener) {
        try {
            delegate.setOnInfoWindowClickListener(listener == null ? null : new InfoWindowClickRelay(listener));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnCameraIdleListener(TaskQueueListener listener) {
        try {
            delegate.setOnCameraIdleListener(listener == null ? null : new CameraIdleCallback(listener));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnCameraMoveListener(TaskQueueListener listener) {
        delegate.cameraMoveListener = listener;
    }

    public final void setOnMapClickListener(MapClickListener listener) {
        delegate.mapClickListener = listener;
    }

    public final void setOnMapLongClickListener(MapLongClickListener listener) {
        try {
            delegate.setOnMapLongClickListener(listener);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnMarkerDragListener(DragListener listener) {
        delegate.markerDragListener = listener;
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        delegate.infoWindowAdapter = adapter;
    }

    public final void setOnInfoWindowLongClickListener(MarkerListener listener) {
        delegate.infoWindowLongClickListener = listener;
    }

    // A marker collection joins the map in steps: first as the drag listener, then as the
    // info-window adapter, then as the info-window long-press listener (its tap listeners are set
    // on the delegate between these steps).

    public final void onCollectionAttached(DragListener collection) {
        setOnMarkerDragListener(collection);
    }

    public final void onCollectionRegistered(InfoWindowAdapter collection) {
        setInfoWindowAdapter(collection);
    }

    public final void onCollectionReady(MarkerListener collection) {
        setOnInfoWindowLongClickListener(collection);
    }
}
