package app.ui.callbacks;

import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import app.core.TileBaseUrl;

import mapsinternal.MapDelegate;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.view.LazyMapView;
import jp.co.bralavel.app.pinnar.map.util.IndoorMapController;
import jp.co.bralavel.app.pinnar.map.util.MapUtils;
import jp.co.bralavel.app.pinnar.map.util.MarkerManager;
import jp.co.bralavel.app.pinnar.movie.BaseVideoSpotMapActivity;
import jp.co.bralavel.app.pinnar.movie.VideoSpotMapActivity;

import maps.MarkerCallback;
import mapsmodel.ClusterMarker;

/**
 * Receive map ready callback
 */
public final class MapSetupCallback implements LazyMapView.MapReadyListener {
    public final BaseVideoSpotMapActivity activity;

    public MapSetupCallback(BaseVideoSpotMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapReady(GoogleMap markerCallback) {
        // The controller wraps the ready map; its map field, not the raw callback, is used for all
        // wiring below.
        IndoorMapController mapController = new IndoorMapController(markerCallback);
        activity.markerListener = mapController;
        MarkerCallback map = mapController.map;
        MarkerManager markerManager = new MarkerManager(map, activity);
        MapDelegate delegate = map.delegate;
        activity.markerManager = markerManager;

        // The delegate call may throw RemoteException; it is rethrown unchecked as
        // RuntimeRemoteException so a failure aborts setup instead of being swallowed.
        MapStateListener mapStateListener = new MapStateListener(activity);
        try {
            delegate.setLocationSource(mapStateListener);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        // The map's taps go to the video spot map screen, the only kind of this activity.
        VideoSpotMapActivity spotMap = (VideoSpotMapActivity) activity;
        map.setOnMapLongClickListener(spotMap::onMapLongClick);

        map.setOnMapClickListener(spotMap::onMapClick);

        // A tap on one of the manager's markers selects its place; other markers are left to the
        // map.
        map.setOnMarkerClickListener(new MarkerCallback.MarkerClickListener() {
            @Override
            public boolean onMarkerClick(ClusterMarker marker) {
                MarkerManager.MarkerInfo info = activity.markerManager.findInfo(marker);
                if (info == null) {
                    return false;
                }
                activity.onMarkerSelected(info);
                return true;
            }
        });

        map.setOnInfoWindowClickListener(new MarkerCallback.InfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(ClusterMarker marker) {
                spotMap.onInfoWindowClick(marker, activity.markerManager.findInfo(marker));
            }
        });

        // When the camera stops, the markers are grouped again for the new zoom and the screen is
        // told where the map now looks.
        map.setOnCameraIdleListener(new MarkerCallback.TaskQueueListener() {
            @Override
            public void onCameraIdle() {
                activity.markerManager.clusterManager.onCameraIdle();
                activity.onCameraTarget(map.getCameraPosition().target);
            }
        });

        map.setInfoWindowAdapter(new NullInfoWindowAdapter());

        // With no known current location the camera starts at the fixed default location, always
        // at the outdoor default zoom.
        LatLng currentLocation = App.getCurrentLocation();
        if (currentLocation == null) {
            currentLocation = TileBaseUrl.defaultPosition;
        }

        // Move camera
        float zoom = MapMode.OUTDOOR.getDefaultZoom();
        MapUtils.moveCamera(map, currentLocation, zoom);
    }

    /**
     * The map's view has been laid out: the screen can now show its first place.
     */
    @Override
    public void onMapReady() {
        activity.onMapReady();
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
