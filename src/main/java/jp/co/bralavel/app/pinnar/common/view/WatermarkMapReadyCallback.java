package jp.co.bralavel.app.pinnar.common.view;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import jp.co.bralavel.app.pinnar.R;
import app.util.AppUtils;

/**
 * Map-ready callback for LazyMapView; it stores the map, hides the map's own watermark and shows a
 * copy in a supplied ImageView.
 */
public final class WatermarkMapReadyCallback implements x8.d_2 {
    public final LazyMapView mapView;
    public final boolean myLocationEnabled;
    public final LazyMapView.MapReadyListener listener;
    public final ImageView watermarkCopy;

    /**
     * My-location is always enabled for this callback.
     */
    public WatermarkMapReadyCallback(LazyMapView lazyMapView, ImageView imageView, LazyMapView.MapReadyListener mapReadyListener) {
        this.mapView = lazyMapView;
        this.myLocationEnabled = true;
        this.watermarkCopy = imageView;
        this.listener = mapReadyListener;
    }

    @Override // x8.d_2
    public final void a(x8.a_2 googleMap) {
        LazyMapView lazyMapView = this.mapView;
        // The map is stored first; DeferredMapRunnable polls this field and runs its action only
        // once it is non-null.
        lazyMapView.googleMap = googleMap;
        try {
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
        uiSettings.o(this.myLocationEnabled);
        View view = lazyMapView.Z;
        // With no view or no view tagged "GoogleWatermark", the watermark step is skipped and the
        // map's own watermark stays.
        View findViewWithTag = view != null ? view.findViewWithTag("GoogleWatermark") : null;
        // move the map's own watermark into the supplied ImageView
        if (findViewWithTag instanceof ImageView) {
            Drawable drawable = ((ImageView) findViewWithTag).getDrawable();
            ImageView imageView = this.watermarkCopy;
            imageView.setImageDrawable(drawable);
            // Both layout params are cast to MarginLayoutParams; only the left and bottom margins
            // are copied, so the copy sits where the original was.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) findViewWithTag.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            marginLayoutParams2.leftMargin = marginLayoutParams.leftMargin;
            marginLayoutParams2.bottomMargin = marginLayoutParams.bottomMargin;
            imageView.requestLayout();
            // 8 is View.GONE; the original is hidden only after its drawable and margins have been
            // copied.
            findViewWithTag.setVisibility(8);
        }
        googleMap.f(MapStyleOptions.loadRawResourceStyle(lazyMapView.V(), R.raw.googlemapstyle));
        LazyMapView.MapReadyListener mapReadyListener = this.listener;
        mapReadyListener.onMapReady(googleMap);
        androidx.room.y_2 runnable = new androidx.room.y_2(3, lazyMapView, mapReadyListener);
        View view2 = lazyMapView.Z;
        // A null view runs the runnable at once; only a view that exists but has no layout yet
        // waits for the next layout.
        if (view2 != null && !view2.isLaidOut()) {
            AppUtils.runOnNextLayout(view2, runnable);
        } else {
            runnable.run();
        }
    }
}
