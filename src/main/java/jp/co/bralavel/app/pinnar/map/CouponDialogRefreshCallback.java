/*
 * Hides a coupon dialog's loading indicator once the dialog's image has finished loading, whatever
 * the outcome.
 */
package jp.co.bralavel.app.pinnar.map;

import com.facebook.imagepipeline.image.ImageInfo;

import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;

public final class CouponDialogRefreshCallback implements FrescoImageHelper.ImageLoadCallback {
    public final CouponDialog.CouponDialogView dialog;

    public CouponDialogRefreshCallback(CouponDialog.CouponDialogView couponDialogView) {
        this.dialog = couponDialogView;
    }

    /**
     * Failure and success both hide the indicator, so a broken image never leaves the dialog stuck
     * loading. The image info passed to onSuccess is not read.
     */
    @Override // jp.co.bralavel.app.pinnar.common.FrescoImageHelper.ImageLoadCallback
    public final void onFailure() {
        this.dialog.hideLoading();
    }

    @Override // jp.co.bralavel.app.pinnar.common.FrescoImageHelper.ImageLoadCallback
    public final void onSuccess(ImageInfo imageInfo) {
        this.dialog.hideLoading();
    }

}
