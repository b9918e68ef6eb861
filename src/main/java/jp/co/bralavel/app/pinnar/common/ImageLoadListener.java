/*
 * Adapts Fresco's controller events to a FrescoImageHelper.ImageLoadCallback: a final image
 * reports its ImageInfo through onSuccess, and a failure calls onFailure without the error. A null
 * callback turns both events into no-ops, and intermediate images are not forwarded.
 */
package jp.co.bralavel.app.pinnar.common;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public final class ImageLoadListener extends BaseControllerListener<ImageInfo> {
    public final FrescoImageHelper.ImageLoadCallback callback;

    public ImageLoadListener(FrescoImageHelper.ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        FrescoImageHelper.ImageLoadCallback callback = this.callback;
        if (callback != null) {
            callback.onSuccess(imageInfo);
        }
    }

    @Override
    public final void onFailure(String id, Throwable throwable) {
        FrescoImageHelper.ImageLoadCallback callback = this.callback;
        if (callback != null) {
            callback.onFailure();
        }
    }
}
