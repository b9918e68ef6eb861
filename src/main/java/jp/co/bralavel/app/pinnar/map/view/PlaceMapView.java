/*
 * Shows one LatLng as a single marker on an embedded MapView and passes map and marker taps on.
 * The position may arrive before the map has loaded: setLatLng only stores it while map is null,
 * and onMapReady calls showPlace itself, so whichever of the two runs last draws the marker. Each
 * draw removes the previous marker first, so the map holds at most one. The host must forward its
 * lifecycle calls through the on* methods, which pass straight to the inner MapView.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import app.callback.MapActionHandler;
import jp.co.bralavel.app.pinnar.map.util.MapUtils;
import mapsmodel.ClusterMarker;

/**
 * A small map of one place on a detail screen: the place's marker in the middle of the map. A tap
 * on the map or on the marker goes to the listener (the screen then opens the place on the full
 * map, or goes back to it). The host forwards its lifecycle to this view.
 */
public class PlaceMapView extends FrameLayout implements OnMapReadyCallback {

    public interface PlaceMapListener {
        void onMapTapped();
    }

    /** Target of the marker click handler: the map view whose marker was tapped. */
    public static final class MarkerClickHandler {
        public final PlaceMapView view;

        public MarkerClickHandler(PlaceMapView view) {
            this.view = view;
        }
    }

    /** Zoom the place is shown at. */
    public static final float ZOOM = 16.0f;

    public final MapView mapView;
    /** Set once the map is ready; before that the position is only kept. */
    public boolean initialized;
    public GoogleMap map;
    public LatLng latLng;
    public ClusterMarker marker;
    public PlaceMapListener listener;

    public PlaceMapView(Context context) {
        this(context, null);
    }

    public PlaceMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapView = new MapView(context);
        addView(mapView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // MapView needs onCreate before getMapAsync. The null bundle restores no saved camera, so
        // the camera always comes from showPlace.
        mapView.onCreate(null);
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        initialized = true;
        // Turns off the map toolbar that the library would otherwise show after a marker tap.
        map.getUiSettings().setMapToolbarEnabled(false);
        // The listener field is read at tap time, not at registration, so setListener may come
        // before or after the map is ready; with no listener set the tap is dropped.
        map.setOnMapClickListener(point -> {
            if (listener != null) {
                listener.onMapTapped();
            }
        });
        map.setOnMarkerClickListener(new MapActionHandler(new MarkerClickHandler(this)));
        showPlace();
    }

    public void setListener(PlaceMapListener listener) {
        this.listener = listener;
    }

    /** Moves the marker and the map to latLng; before the map is ready it is shown once ready. */
    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
        showPlace();
    }

    public LatLng getLatLng() {
        return latLng;
    }

    private void showPlace() {
        // Both callers go through here: setLatLng before the map is ready and onMapReady before
        // any position exist both return early, and the later call draws.
        if (map == null || latLng == null) {
            return;
        }
        // Removing the old marker keeps repeated setLatLng calls from stacking markers on the map.
        if (marker != null) {
            marker.remove();
        }
        marker = map.addMarker(new MarkerOptions().position(latLng));
        MapUtils.moveCamera(map, latLng, ZOOM);
    }

    public void onStart() {
        mapView.onStart();
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onStop() {
        mapView.onStop();
    }

    public void onDestroy() {
        mapView.onDestroy();
    }

    public void onLowMemory() {
        mapView.onLowMemory();
    }

    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }
}
