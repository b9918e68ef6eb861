package jp.co.bralavel.app.pinnar.common.view;

import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map view that hands out its map through callbacks; the map field stays null until the ready
 * callback has run.
 */
public class LazyMapView extends SupportMapFragment {
    public static final int INITIAL_STATE;

    public GoogleMap googleMap;
    public boolean layoutReady;

    public interface MapReadyListener {
        void onMapLoadFailed();

        void onMapReady(GoogleMap googleMap);

        /**
         * Called once the map's view has been laid out, after onMapReady(GoogleMap): the
         * listener's no-argument step, onMapLoadFailed, lays the screen out around the map.
         */
        default void onMapReady() {
            onMapLoadFailed();
        }
    }

    /**
     * Registers a watermark-copying ready callback; if the map delegate already exists it goes
     * straight to it, otherwise it is queued.
     */
    public final void loadMap(ImageView imageView, MapReadyListener mapReadyListener) {
        WatermarkMapReadyCallback watermarkMapReadyCallback = new WatermarkMapReadyCallback(this, imageView, mapReadyListener);
        // Must be called on the main thread; the map fragment queues the callback until its map
        // is created.
        getMapAsync(watermarkMapReadyCallback);
    }

    static {
        INITIAL_STATE = 0;
    }
}
