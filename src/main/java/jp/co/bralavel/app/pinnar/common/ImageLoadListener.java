package jp.co.bralavel.app.pinnar.common;

import android.graphics.drawable.Animatable;

/**
 * Adapts image-controller events to the app's two-method callback. A null callback is ignored.
 */
public final class ImageLoadListener extends w3.b_2 {
    public final FrescoImageHelper.ImageLoadCallback callback;

    public ImageLoadListener(FrescoImageHelper.ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void b(String id, Object imageInfo, Animatable animatable) {
        n4.f_2 info = (n4.f_2) imageInfo;
        FrescoImageHelper.ImageLoadCallback callback = this.callback;
        if (callback != null) {
            callback.onSuccess(info);
        }
    }

    @Override
    public final void c(String id, Throwable throwable) {
        FrescoImageHelper.ImageLoadCallback callback = this.callback;
        if (callback != null) {
            callback.onFailure();
        }
    }
}
