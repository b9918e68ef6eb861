package jp.co.bralavel.app.pinnar.common.view;

import android.content.Context;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import maps.BaseMapView;
import maps.MapHandle;
import maps.MapReadyCallbackWrapper;
import maps.MapViewDelegateHolder;
import maps.MapViewLifecycleDelegate;

public class CustomMapView extends BaseMapView {
    public static final int DEFAULT_VALUE = 0;
    public boolean mapReady;

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public final void copyWatermark(ImageView watermarkImageView) {
        if (watermarkImageView.getDrawable() != null) {
            return;
        }


        // Finds the map's watermark by its tag, copies its image and margins to the given view,
        // then hides the original. This does nothing if the target already has a drawable.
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
        MapReadyHandler readyHandler = new MapReadyHandler(this, enableMapEffectEvents, watermarkImageView, callback);
        // Throws unless called on the main thread.
        Preconditions.checkMainThread("getMapAsync() must be called on the main thread");
        MapViewDelegateHolder delegate = this.delegateHolder;

        if (delegate.delegate != null)
        {
            MapViewLifecycleDelegate delegate2 = (MapViewLifecycleDelegate) delegate.delegate;
            // The condition is always false, so the else branch always runs.
            if(false) throw (RemoteException)null;
            else
            {
                try
                {
                    delegate2.mapViewDelegate.getMapAsync(new MapReadyCallbackWrapper(readyHandler));
                }
                catch(RemoteException remoteexception1)
                {
                    // A binder failure is rethrown unchecked.
                    throw new RuntimeRemoteException(remoteexception1);
                }
            }
        } else
        {
            // 地図の準備前は、準備完了後に通知されるよう保留する
            delegate.pendingCallbacks.add(readyHandler);
        }

        // The watermark is copied once on the first attach; the listener removes itself.
        addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public final void onViewAttachedToWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                CustomMapView.this.copyWatermark(watermarkImageView);
            }

            @Override
            public final void onViewDetachedFromWindow(View view) {
            }
        });
    }









    public interface MapReadyCallback {
        public abstract void onMapReady(MapHandle googleMap);

        public abstract void onError();
    }
}
