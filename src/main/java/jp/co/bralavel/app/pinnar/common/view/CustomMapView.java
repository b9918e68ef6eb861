/*
 * MapView that loads its map through getMapAsync and moves the map's watermark into a
 * caller-supplied ImageView. The copy takes the watermark's image and margins and hides the
 * original. loadMap must run on the main thread, and the copy happens on the next attach after the
 * call.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

public class CustomMapView extends MapView {
    public static final int DEFAULT_VALUE = 0;
    public boolean mapReady;

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Returns at once if the target already shows an image, so the copy happens only once. Does
     * nothing when no ImageView tagged GoogleWatermark is in this view's tree. Only left and
     * bottom margins are copied, and both views need margin layout params.
     */
    public final void copyWatermark(ImageView watermarkImageView) {
        if (watermarkImageView.getDrawable() != null) {
            return;
        }


        View watermarkView = findViewWithTag("GoogleWatermark");
        if (watermarkView instanceof ImageView) {
            watermarkImageView.setImageDrawable(((ImageView) watermarkView).getDrawable());
            ViewGroup.MarginLayoutParams watermarkLayoutParams = (ViewGroup.MarginLayoutParams) watermarkView.getLayoutParams();
            ViewGroup.MarginLayoutParams imageLayoutParams = (ViewGroup.MarginLayoutParams) watermarkImageView.getLayoutParams();
            imageLayoutParams.leftMargin = watermarkLayoutParams.leftMargin;
            imageLayoutParams.bottomMargin = watermarkLayoutParams.bottomMargin;
            watermarkImageView.requestLayout();
            watermarkView.setVisibility(View.GONE);
        }
    }

    public final void loadMap(boolean enableMapEffectEvents, ImageView watermarkImageView, MapReadyCallback callback) {
        MapInitCallback readyHandler = new MapInitCallback(this, enableMapEffectEvents, watermarkImageView, callback);
        // Throws when called off the main thread.
        Preconditions.checkMainThread("getMapAsync() must be called on the main thread");
        // The map is handed to the handler once it is ready.
        getMapAsync(readyHandler);

        addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public final void onViewAttachedToWindow(View view) {
                // Removes itself on the first attach, so each loadMap call copies at most once.
                view.removeOnAttachStateChangeListener(this);
                CustomMapView.this.copyWatermark(watermarkImageView);
            }

            @Override
            public final void onViewDetachedFromWindow(View view) {
            }
        });
    }









    public interface MapReadyCallback {
        public abstract void onMapReady(GoogleMap googleMap);

        public abstract void onError();
    }
}
