package app.ui.callbacks;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import app.core.MapConstants;

import mapsinternal.MapDelegate;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.view.LazyMapView;
import jp.co.bralavel.app.pinnar.map.util.IndoorMapController;
import jp.co.bralavel.app.pinnar.map.util.MapUtils;
import jp.co.bralavel.app.pinnar.map.util.MarkerManager;
import jp.co.bralavel.app.pinnar.movie.BaseVideoSpotMapActivity;

import maps.MapLongClickStub;
import maps.MapViewCallbackStub;
import maps.MarkerCallback;
import maps.MarkerClickStub;

/**
 * Receive map ready callback
 */
public final class MapSetupCallback implements LazyMapView.MapReadyListener {
    public final BaseVideoSpotMapActivity activity;

    public MapSetupCallback(BaseVideoSpotMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapReady(MarkerCallback markerCallback) {
        // The controller wraps the ready map; its map field, not the raw callback, is used for all
        // wiring below.
        IndoorMapController mapController = new IndoorMapController(markerCallback);
        activity.markerListener = mapController;
        MarkerCallback map = mapController.map;
        MarkerManager markerManager = new MarkerManager(map, activity);
        MapDelegate delegate = map.delegate;
        activity.markerManager = markerManager;

        // Each delegate call may throw RemoteException; it is rethrown unchecked as
        // RuntimeRemoteException so a failure aborts setup instead of being swallowed.
        MapStateListener mapStateListener = new MapStateListener(activity);
        try {
            delegate.setMapViewCallback(new MapViewCallbackStub(mapStateListener));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        y.c_2 longClickListener = new y.c_2(activity, 8);
        try {
            delegate.setOnMapLongClickListener(new MapLongClickStub(longClickListener));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        map.setOnMapClickListener(new e5.e_2(activity, 6));

        o5.a_2 markerClickListener = new o5.a_2(activity, 8);
        try {
            delegate.setOnMarkerClickListener(new MarkerClickStub(markerClickListener));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        map.setOnMarkerDragListener(new com.google.firebase.remoteconfig.d_2(activity, 5));

        map.setOnInfoWindowClickListener(new r5.a_2(activity, 8));

        map.setInfoWindowAdapter(new NullInfoWindowAdapter());

        // With no known current location the camera starts at the fixed default location, always
        // at the outdoor default zoom.
        LatLng currentLocation = App.getCurrentLocation();
        if (currentLocation == null) {
            currentLocation = MapConstants.DEFAULT_LOCATION;
        }

        // Move camera
        float zoom = MapMode.OUTDOOR.getDefaultZoom();
        MapUtils.moveCamera(map, currentLocation, zoom);
    }

    /**
     * On load failure no listeners are registered; loading is hidden, the footer is sized to the
     * content height and the search is ended, so the screen is not left waiting on the map.
     */
    @Override
    public void onMapLoadFailed() {
        activity.hideLoading();
        activity.footerView.setAndroidContentHeight(activity.getContentHeight());
        activity.onSearchEnd();
    }
}
