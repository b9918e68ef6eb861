package jp.co.bralavel.app.pinnar.common.view;

import android.os.RemoteException;
import android.widget.ImageView;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

/**
 * Map view that hands out its map through callbacks; the map field stays null until the ready
 * callback has run.
 */
public class LazyMapView extends x8.e_2 {
    public static final int INITIAL_STATE;

    public x8.a_2 googleMap;
    public boolean layoutReady;

    public interface MapReadyListener {
        void onMapLoadFailed();

        void onMapReady(x8.a_2 googleMap);
    }

    /**
     * Registers a watermark-copying ready callback; if the map delegate already exists it goes
     * straight to it, otherwise it is queued.
     */
    public final void loadMap(ImageView imageView, MapReadyListener mapReadyListener) {
        WatermarkMapReadyCallback watermarkMapReadyCallback = new WatermarkMapReadyCallback(this, imageView, mapReadyListener);
        // Throws if called off the main thread.
        Preconditions.checkMainThread("getMapAsync must be called on the main thread.");
        x8.n nVar = this.y0;
        j8.c_2 mapDelegate = nVar.a;
        if (mapDelegate != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                ((x8.m_2) mapDelegate).b.a0(new x8.l_2(watermarkMapReadyCallback));
                return;
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
        // the map is not created yet; the callback runs once it is
        nVar.h.add(watermarkMapReadyCallback);
    }

    static {
        INITIAL_STATE = 0;
    }
}
