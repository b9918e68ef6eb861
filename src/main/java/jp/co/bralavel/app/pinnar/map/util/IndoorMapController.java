/*
 * Controls the map's switch between outdoor and indoor display. Two tile overlay configurations
 * are built once: an indoor one whose MapTileProvider is bound to this controller, and an outdoor
 * one using BaseMapTileProvider. updateTileOverlay puts one of them on the map after removing the
 * previous overlay. initMap returns the map to its outdoor state, and the constructor calls it so
 * the outdoor overlay is present from the start. Each call into the map delegate rethrows
 * RemoteException as the unchecked RuntimeRemoteException.
 */
package jp.co.bralavel.app.pinnar.map.util;

import android.annotation.SuppressLint;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import app.core.MainApplication;
import app.map.model.FloorLevel;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity;
import maps.MarkerCallback;
import mapsinternal.TileOverlayDelegate;
import mapsinternal.MapDelegate;
import mapsmodel.TileOverlayHandle;
import mapsmodel.TileProviderWrapper;
import app.api.model.Facility;

public final class IndoorMapController {
    /**
     * Both permissions must be granted before my-location is changed.
     */
    public static final String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    public final MarkerCallback map;
    public TileOverlayHandle tileOverlay;
    /**
     * Built once in the constructor and reused on every overlay switch.
     */
    public final TileOverlayOptions indoorTileOptions;
    public final TileOverlayOptions outdoorTileOptions;
    public Facility facility;
    public FloorLevel floorLevel;
    public ArrayList facilities;
    public IndoorMapController(MarkerCallback googleMap) {
        TileOverlayOptions indoorOptions = new TileOverlayOptions();
        MapTileProvider indoorTileProvider = new MapTileProvider(this);
        indoorOptions.a = new TileProviderWrapper(indoorTileProvider);
        indoorTileOptions = indoorOptions;
        TileOverlayOptions outdoorOptions = new TileOverlayOptions();
        BaseMapTileProvider outdoorTileProvider = new BaseMapTileProvider();
        TileProviderWrapper tileProviderWrapper = new TileProviderWrapper(outdoorTileProvider);
        outdoorOptions.a = tileProviderWrapper;
        outdoorTileOptions = outdoorOptions;
        map = googleMap;
        // Passing null skips styling, which is applied only when initMap is later called with an
        // activity.
        initMap(null);
    }

    /**
     * Clears facility and floorLevel, shows the outdoor overlay, removes the camera bounds and
     * applies the zoom limits of MapMode.OUTDOOR, in that order.
     */
    public final void initMap(AbstractMapActivity context) {
        facility = null;
        floorLevel = null;
        updateTileOverlay(false);

        MarkerCallback googleMap = map;
        try {
            googleMap.delegate.setCameraBounds(null);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        MapDelegate mapDelegate = googleMap.delegate;
        MapMode mode = MapMode.OUTDOOR;
        float minZoom = mode.getMinZoom();
        try {
            mapDelegate.setMinZoom(minZoom);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        float maxZoom = mode.getMaxZoom();
        try {
            mapDelegate.setMaxZoom(maxZoom);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        setLocationEnabled(true);

        // The raw style resource needs a Context, so the constructor's null call leaves the style
        // and 3D buildings unset.
        if (context != null) {
            MapStyleOptions mapStyleOptions = MapStyleOptions.loadRawResourceStyle(context, R.raw.googlemapstyle);
            googleMap.setMapStyle(mapStyleOptions);
            try {
                mapDelegate.setBuildingsEnabled(true);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
    }

    @SuppressLint("MissingPermission")
    public final void setLocationEnabled(boolean enabled) {
        String[] permissions = LOCATION_PERMISSIONS;
        int isPermissionGranted = 1;

        for (String s : permissions) {
            int permissionStatus = ContextCompat.checkSelfPermission((App) MainApplication.instance, s);
            if (permissionStatus != 0) {
                isPermissionGranted = 0;
                break;
            }
        }

        if (isPermissionGranted != 0) {
            MarkerCallback googleMap = map;
            try {
                googleMap.delegate.setMyLocationEnabled(enabled);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
    }

    public final void updateTileOverlay(boolean indoor) {
        TileOverlayHandle currentOverlay = tileOverlay;
        TileOverlayHandle newOverlay = null;
        // The old overlay is removed first so that indoor and outdoor tiles are never stacked.
        if (currentOverlay != null) {
            try {
                currentOverlay.delegate.remove();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            tileOverlay = null;
        }

        TileOverlayOptions overlayOpt;
        if (indoor) {
            overlayOpt = indoorTileOptions;
        } else {
            overlayOpt = outdoorTileOptions;
        }

        MarkerCallback googleMap = map;
        try {
            Preconditions.checkNotNull(overlayOpt, "TileOverlayOptions must not be null.");
            TileOverlayDelegate overlayDelegate = googleMap.delegate.addTileOverlay(overlayOpt);
            if (overlayDelegate != null) {
                newOverlay = new TileOverlayHandle(overlayDelegate);
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        tileOverlay = newOverlay;
        // Refreshing makes the new overlay request its tiles again.
        try {
            newOverlay.delegate.refresh();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
