package jp.co.bralavel.app.pinnar.common.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.MapStyleOptions;

import jp.co.bralavel.app.pinnar.R;
import app.util.AppUtils;

/**
 * Map-ready callback for LazyMapView; it stores the map, hides the map's own watermark and shows a
 * copy in a supplied ImageView.
 */
public final class WatermarkMapReadyCallback implements OnMapReadyCallback {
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

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        LazyMapView lazyMapView = this.mapView;
        // The map is stored first; DeferredMapRunnable polls this field and runs its action only
        // once it is non-null.
        lazyMapView.googleMap = googleMap;
        // The app draws its own floors, floor picker and controls over the map.
        googleMap.setIndoorEnabled(false);
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setIndoorLevelPickerEnabled(false);
        uiSettings.setMyLocationButtonEnabled(this.myLocationEnabled);
        View view = lazyMapView.getView();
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
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(lazyMapView.requireContext(), R.raw.googlemapstyle));
        LazyMapView.MapReadyListener mapReadyListener = this.listener;
        mapReadyListener.onMapReady(googleMap);
        // The map counts as laid out once its view has had a layout pass; a map view without an
        // id is then given R.id.mapview, an id that is already set is kept.
        Runnable runnable = () -> {
            // layoutReady becomes true only after the listener returns, so code inside the
            // listener still sees the earlier value.
            mapReadyListener.onMapReady();
            lazyMapView.layoutReady = true;
            View mapRoot = lazyMapView.getView();
            if (mapRoot != null && mapRoot.getId() == View.NO_ID) {
                mapRoot.setId(R.id.mapview);
            }
        };
        View view2 = lazyMapView.getView();
        // A null view runs the runnable at once; only a view that exists but has no layout yet
        // waits for the next layout.
        if (view2 != null && !view2.isLaidOut()) {
            AppUtils.runOnNextLayout(view2, runnable);
        } else {
            runnable.run();
        }
    }
}
