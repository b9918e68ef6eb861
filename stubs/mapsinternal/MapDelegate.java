// Stand-in for Google Play services Maps' map delegate (IGoogleMapDelegate), which is not served
// from Maven Central: the state of one map kept in memory. It holds the camera (clamped to the
// zoom range and bounds the app sets), the markers, polylines, polygons and tile overlays added
// to it and the listeners set on it, and tells the camera listeners when the camera has moved. It
// draws nothing. Its calls declare RemoteException as the Maps service's do.
package mapsinternal;

import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

import delegates.CameraUpdateFactoryDelegate;
import dynamic.ObjectWrapper;
import maps.CameraIdleCallback;
import maps.InfoWindowClickRelay;
import maps.LocationProvider;
import maps.MarkerCallback;
import maps.MarkerClickRelay;

public final class MapDelegate {
    public static final float MIN_ZOOM = 2.0f;
    public static final float MAX_ZOOM = 21.0f;

    public CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), MIN_ZOOM, 0.0f, 0.0f);
    public float minZoom = MIN_ZOOM;
    public float maxZoom = MAX_ZOOM;
    public LatLngBounds cameraBounds;
    public boolean buildingsEnabled = true;
    public boolean myLocationEnabled;
    /** Size of the map view in pixels and pixels per tile point, for the projection. */
    public int viewWidth = 1080;
    public int viewHeight = 1920;
    public float density = 1.0f;
    /** The switches of the map's on-screen controls. */
    public final UiSettings uiSettings = new UiSettings();

    public final List<MarkerDelegate> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    public final List<PolygonDelegate> polygons = new ArrayList<>();
    public final List<TileOverlayDelegate> tileOverlays = new ArrayList<>();
    private int nextMarkerId;

    public MarkerClickRelay markerClickListener;
    public InfoWindowClickRelay infoWindowClickListener;
    public CameraIdleCallback cameraIdleListener;
    public MarkerCallback.TaskQueueListener cameraMoveListener;
    public MarkerCallback.MapClickListener mapClickListener;
    public MarkerCallback.MapLongClickListener mapLongClickListener;
    public MarkerCallback.DragListener markerDragListener;
    public MarkerCallback.InfoWindowAdapter infoWindowAdapter;
    public MarkerCallback.MarkerListener infoWindowLongClickListener;
    /** Where the my-location layer takes the user's location from while it is on. */
    public LocationProvider locationSource;
    public Location myLocation;
    private final LocationProvider.Listener myLocationListener = location -> myLocation = location;

    public UiSettings getUiSettings() throws RemoteException {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() throws RemoteException {
        return camera;
    }

    /** Moves the camera at once, then reports the move and the stop to the camera listeners. */
    public void moveCamera(CameraPosition position) throws RemoteException {
        float zoom = Math.max(minZoom, Math.min(maxZoom, position.zoom));
        LatLng target = position.target;
        LatLngBounds bounds = cameraBounds;
        if (bounds != null && !bounds.contains(target)) {
            double lat = Math.max(bounds.southwest.latitude, Math.min(bounds.northeast.latitude, target.latitude));
            double lng = Math.max(bounds.southwest.longitude, Math.min(bounds.northeast.longitude, target.longitude));
            target = new LatLng(lat, lng);
        }
        camera = new CameraPosition(target, zoom, position.tilt, position.bearing);
        // The move and idle listeners run inside this call, before it returns; Google Maps reports
        // camera changes later, as the map redraws.
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraChange();
        }
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    /**
     * Applies a wrapped camera update at once: a CameraPosition, a LatLng or target-and-zoom
     * (keeping the rest) or a LatLngBounds (fitted into the view, or into a given area less its
     * padding).
     */
    public void moveCamera(ObjectWrapper update) throws RemoteException {
        Object value = ObjectWrapper.unwrap(update);
        if (value instanceof CameraPosition) {
            moveCamera((CameraPosition) value);
        } else if (value instanceof LatLng) {
            moveCamera(new CameraPosition((LatLng) value, camera.zoom, camera.tilt, camera.bearing));
        } else if (value instanceof CameraUpdateFactoryDelegate.LatLngZoom) {
            CameraUpdateFactoryDelegate.LatLngZoom latLngZoom = (CameraUpdateFactoryDelegate.LatLngZoom) value;
            moveCamera(new CameraPosition(latLngZoom.target, latLngZoom.zoom, camera.tilt, camera.bearing));
        } else if (value instanceof LatLngBounds) {
            LatLngBounds bounds = (LatLngBounds) value;
            moveCamera(new CameraPosition(bounds.getCenter(), zoomToFit(bounds, viewWidth, viewHeight), 0.0f, 0.0f));
        } else if (value instanceof CameraUpdateFactoryDelegate.LatLngBoundsArea) {
            CameraUpdateFactoryDelegate.LatLngBoundsArea area = (CameraUpdateFactoryDelegate.LatLngBoundsArea) value;
            int width = Math.max(1, area.width - 2 * area.padding);
            int height = Math.max(1, area.height - 2 * area.padding);
            moveCamera(new CameraPosition(area.bounds.getCenter(), zoomToFit(area.bounds, width, height), 0.0f, 0.0f));
        } else {
            // Only the five kinds above are known here; zoom and scroll updates from
            // CameraUpdateFactory, which Google Maps applies, end in this exception if they reach
            // it.
            throw new IllegalArgumentException("Unknown camera update: " + value);
        }
    }

    /** With nothing drawn there is nothing to animate: the camera ends at once. */
    public void animateCamera(ObjectWrapper update) throws RemoteException {
        moveCamera(update);
    }

    /** As animateCamera; the callback, if any, hears that the move finished. */
    public void animateCamera(ObjectWrapper update, int durationMs, MarkerCallback.CancelableCallback callback)
            throws RemoteException {
        // The duration is ignored and onCancel is never called here; in Google Maps the camera
        // moves over that time, and the callback hears onFinish when the move ends or onCancel if
        // another move interrupts it.
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    private float zoomToFit(LatLngBounds bounds, int width, int height) {
        double west = bounds.southwest.longitude;
        double east = bounds.northeast.longitude;
        double lngFraction = ((east - west) + 360.0) % 360.0 / 360.0;
        if (east == west) {
            lngFraction = 0.0;
        }
        double latFraction = mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude);
        double tile = 256.0 * density;
        double zoomX = lngFraction == 0.0 ? maxZoom : Math.log(width / (lngFraction * tile)) / Math.log(2.0);
        double zoomY = latFraction == 0.0 ? maxZoom : Math.log(height / (latFraction * tile)) / Math.log(2.0);
        return (float) Math.min(zoomX, zoomY);
    }

    /** Web Mercator y of a latitude in world units from 0 (north) to 1 (south). */
    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }

    public void setCameraBounds(LatLngBounds bounds) throws RemoteException {
        cameraBounds = bounds;
    }

    public void setMinZoom(float zoom) throws RemoteException {
        // There is no check against maxZoom here; in Google Maps, a minimum set above the current
        // maximum also raises the maximum to it.
        minZoom = zoom;
    }

    public void setMaxZoom(float zoom) throws RemoteException {
        // There is no check against minZoom here; in Google Maps, a maximum set below the current
        // minimum also lowers the minimum to it.
        maxZoom = zoom;
    }

    public void setBuildingsEnabled(boolean enabled) throws RemoteException {
        buildingsEnabled = enabled;
    }

    /** Turning the layer on activates the location source; turning it off deactivates it. */
    public void setMyLocationEnabled(boolean enabled) throws RemoteException {
        // No location permission is checked here, while Google Maps throws SecurityException
        // without one; with no location source set, myLocation stays null, where Google Maps uses
        // its own location provider.
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(myLocationListener);
            } else {
                locationSource.deactivate();
                myLocation = null;
            }
        }
    }

    public void setLocationSource(LocationProvider source) throws RemoteException {
        if (locationSource != null && myLocationEnabled) {
            locationSource.deactivate();
        }
        locationSource = source;
        myLocation = null;
        if (source != null && myLocationEnabled) {
            source.activate(myLocationListener);
        }
    }

    public MarkerDelegate addMarker(MarkerOptions options) throws RemoteException {
        MarkerDelegate marker = new MarkerDelegate(this, "m" + nextMarkerId++, options);
        markers.add(marker);
        return marker;
    }

    void removeMarker(MarkerDelegate marker) {
        marker.removed = true;
        marker.infoWindowShown = false;
        markers.remove(marker);
    }

    void showInfoWindow(MarkerDelegate marker) {
        for (MarkerDelegate other : markers) {
            other.infoWindowShown = false;
        }
        marker.infoWindowShown = true;
    }

    public Polyline addPolyline(PolylineOptions options) throws RemoteException {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    public PolygonDelegate addPolygon(PolygonOptions options) throws RemoteException {
        PolygonDelegate polygon = new PolygonDelegate(this, options);
        polygons.add(polygon);
        return polygon;
    }

    public TileOverlayDelegate addTileOverlay(TileOverlayOptions options) throws RemoteException {
        TileOverlayDelegate overlay = new TileOverlayDelegate(this, options);
        tileOverlays.add(overlay);
        return overlay;
    }

    public void setOnMarkerClickListener(MarkerClickRelay listener) throws RemoteException {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(InfoWindowClickRelay listener) throws RemoteException {
        infoWindowClickListener = listener;
    }

    public void setOnCameraIdleListener(CameraIdleCallback listener) throws RemoteException {
        cameraIdleListener = listener;
    }

    public void setOnMapLongClickListener(MarkerCallback.MapLongClickListener listener) throws RemoteException {
        mapLongClickListener = listener;
    }
}
