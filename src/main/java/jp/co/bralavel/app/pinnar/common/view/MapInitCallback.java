package jp.co.bralavel.app.pinnar.common.view;

import android.os.RemoteException;
import android.widget.ImageView;

import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import jp.co.bralavel.app.pinnar.R;
import app.util.AppUtils;

/**
 * Map-ready setup for a CustomMapView: sets map and UI options, copies the watermark, applies the
 * raw style, then notifies the listener.
 */
public final class MapInitCallback implements x8.d_2 {
    public final CustomMapView mapView;
    public final boolean myLocationEnabled;
    public final CustomMapView.MapReadyCallback listener;
    public final ImageView watermark;

    public MapInitCallback(CustomMapView customMapView, boolean z, ImageView imageView, CustomMapView.MapReadyCallback mapReadyCallback) {
        this.mapView = customMapView;
        this.myLocationEnabled = z;
        this.watermark = imageView;
        this.listener = mapReadyCallback;
    }

    @Override // x8.d_2
    public final void a(x8.a_2 googleMap) {
        int i = CustomMapView.DEFAULT_VALUE;
        CustomMapView customMapView = this.mapView;
        try {
            // Remote map calls report RemoteException, which is rethrown unchecked as
            // RuntimeRemoteException.
            googleMap.a.B2();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        s.d_2 uiSettings = googleMap.d();
        try {
            if (false) {
                throw (RemoteException) null;
            }
            ((y8.f_2) uiSettings.b).E2();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        try {
            if (false) {
                throw (RemoteException) null;
            }
            ((y8.f_2) uiSettings.b).g1();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        try {
            if (false) {
                throw (RemoteException) null;
            }
            ((y8.f_2) uiSettings.b).F3();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        // The my-location setting is applied after the three fixed UI settings.
        uiSettings.o(this.myLocationEnabled);
        customMapView.copyWatermark(this.watermark);
        googleMap.f(MapStyleOptions.loadRawResourceStyle(customMapView.getContext(), R.raw.googlemapstyle));
        CustomMapView.MapReadyCallback mapReadyCallback = this.listener;
        // The listener gets the map before layout may be finished; the follow-up runnable runs
        // only once the view has been laid out.
        mapReadyCallback.onMapReady(googleMap);
        androidx.room.v runnable = new androidx.room.v(3, customMapView, mapReadyCallback);
        // Runs at once if the view already has a layout, otherwise waits for the next layout pass
        // so work depending on size sees real dimensions.
        if (customMapView.isLaidOut()) {
            runnable.run();
        } else {
            AppUtils.runOnNextLayout(customMapView, runnable);
        }
    }
}
