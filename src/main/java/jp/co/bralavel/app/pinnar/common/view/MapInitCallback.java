/*
 * Sets up a CustomMapView's GoogleMap once it is ready. Indoor maps, the toolbar, the compass and
 * the level picker are turned off, the my-location button follows the constructor flag, the
 * watermark is copied into the given ImageView, and the raw style resource is applied. The
 * listener then receives the map. The view's mapReady flag is set right away if the view is
 * already laid out, or else after its next layout pass.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.MapStyleOptions;

import jp.co.bralavel.app.pinnar.R;
import app.util.AppUtils;

public final class MapInitCallback implements OnMapReadyCallback {
    public final CustomMapView mapView;
    public final boolean myLocationEnabled;
    public final CustomMapView.MapReadyCallback listener;
    public final ImageView watermark;

    /**
     * The four references are kept as given until the map is ready; the listener is called without
     * a null check, so it must not be null.
     */
    public MapInitCallback(CustomMapView customMapView, boolean z, ImageView imageView, CustomMapView.MapReadyCallback mapReadyCallback) {
        this.mapView = customMapView;
        this.myLocationEnabled = z;
        this.watermark = imageView;
        this.listener = mapReadyCallback;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        CustomMapView customMapView = this.mapView;
        // The app draws its own floors, floor picker and controls over the map.
        googleMap.setIndoorEnabled(false);
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setIndoorLevelPickerEnabled(false);
        uiSettings.setMyLocationButtonEnabled(this.myLocationEnabled);
        customMapView.copyWatermark(this.watermark);
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(customMapView.getContext(), R.raw.googlemapstyle));
        CustomMapView.MapReadyCallback mapReadyCallback = this.listener;
        // The listener gets the map before layout may be finished; the view counts as ready only
        // once it has been laid out.
        mapReadyCallback.onMapReady(googleMap);
        Runnable runnable = () -> customMapView.mapReady = true;
        if (customMapView.isLaidOut()) {
            runnable.run();
        } else {
            AppUtils.runOnNextLayout(customMapView, runnable);
        }
    }
}
