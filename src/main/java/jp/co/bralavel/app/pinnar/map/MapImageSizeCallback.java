/*
 * Sizes a popup's image view from the loaded image: the view is made visible, and landscape images
 * get the view's aspect ratio set to their width over height.
 */
package jp.co.bralavel.app.pinnar.map;

import com.facebook.imagepipeline.image.ImageInfo;

import android.view.View;

import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;

public final class MapImageSizeCallback implements FrescoImageHelper.ImageLoadCallback {
    public final PopupDialogFragment.PopupDialog dialog;

    public MapImageSizeCallback(PopupDialogFragment.PopupDialog popupDialog) {
        this.dialog = popupDialog;
    }

    /**
     * A failed load leaves the image view as it was.
     */
    @Override // jp.co.bralavel.app.pinnar.common.FrescoImageHelper.ImageLoadCallback
    public final void onFailure() {
    }

    @Override // jp.co.bralavel.app.pinnar.common.FrescoImageHelper.ImageLoadCallback
    public final void onSuccess(ImageInfo source) {
        PopupDialogFragment.PopupDialog popupDialog = this.dialog;
        // Missing info or a zero side leaves the view untouched, which also keeps the ratio below
        // from dividing by zero.
        if (source != null && source.getHeight() > 0 && source.getWidth() > 0) {
            popupDialog.imageView.setVisibility(View.VISIBLE);
            // Landscape images keep their aspect ratio
            if (source.getHeight() < source.getWidth()) {
                // For an 800x600 image the ratio is 800/600 = 1.33. Portrait or square images keep
                // the view's existing ratio.
                popupDialog.imageView.setAspectRatio((float) source.getWidth() / (float) source.getHeight());
            }
        }
    }

}
