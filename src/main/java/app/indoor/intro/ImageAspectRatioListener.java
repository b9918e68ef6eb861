/*
 * When Fresco finishes loading an image, sets the aspect ratio of the main fragment's background
 * image to the loaded width over height. A failure leaves the view as it was.
 */
package app.indoor.intro;

import androidx.annotation.NonNull;

import com.facebook.imagepipeline.image.ImageInfo;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;

public final class ImageAspectRatioListener implements FrescoImageHelper.ImageLoadCallback {

    public final IndoorIntroMainFragment fragment;

    public ImageAspectRatioListener(@NonNull IndoorIntroMainFragment argFragment) {
        fragment = argFragment;
    }

    @Override
    public void onSuccess(ImageInfo loadedImage) {
        // Missing images and zero or negative sizes are skipped, so no ratio is built from a zero
        // height. For example, 1200 by 600 gives 2.0.
        if (loadedImage != null && loadedImage.getHeight() > 0 && loadedImage.getWidth() > 0) {
            fragment.binding.backgroundImage.setAspectRatio(
                    (float) loadedImage.getWidth() / loadedImage.getHeight()
            );
        }
    }

    @Override
    public void onFailure() {
    }
}
