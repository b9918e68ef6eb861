// Stand-in for Google Play services Maps' MapView (com.google.android.gms.maps.MapView), which is not
// served from Maven Central: a plain empty view holding one GoogleMap stand-in, handed to each
// getMapAsync callback on the main thread. The map's projection follows the view's size.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MapView(Context context) {
        super(context);
        map.delegate.density = context.getResources().getDisplayMetrics().density;
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map.delegate.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.delegate.viewWidth = w;
            map.delegate.viewHeight = h;
        }
    }

    /** The callback runs later on the main thread, never inside this call. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // No main-thread check is made here, unlike the real view, which throws when called off
        // the main thread.
        mainHandler.post(() -> callback.onMapReady(map));
    }

    // The host's lifecycle, which the real view forwards to its renderer; the stand-in draws
    // nothing, so there is nothing to start, stop or save.

    public void onCreate(android.os.Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(android.os.Bundle outState) {
    }
}
