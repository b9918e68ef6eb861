/*
 * Handles the reply to a coupon save request sent from a coupon dialog. It always clears the
 * loading state first, then either notifies the dialog's listener and closes the dialog, or passes
 * the error to the listener and leaves the dialog open.
 */
package jp.co.bralavel.app.pinnar.map;

import app.api.model.BaseResponse;
import app.api.model.StatusResult;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

public final class CouponSaveCallback implements PinnarApiHelper.ApiCallback {
    public final CouponDialog.CouponDialogView dialog;

    public CouponSaveCallback(CouponDialog.CouponDialogView couponDialogView) {
        this.dialog = couponDialogView;
    }

    @Override // jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper.ApiCallback
    public final void onSuccess(Object response) {
        // The reply must be a StatusResult or this cast throws; none of its fields are read.
        StatusResult statusResult = (StatusResult) response;
        CouponDialog.CouponDialogView couponDialogView = this.dialog;
        couponDialogView.hideLoading();
        if (couponDialogView.dialog.listener != null) {
            couponDialogView.dialog.listener.onButtonClicked();
        }
        couponDialogView.dismiss();
    }

    @Override // jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper.ApiCallback
    public final void onError(BaseResponse baseResponse) {
        CouponDialog.CouponDialogView couponDialogView = this.dialog;
        couponDialogView.hideLoading();
        if (couponDialogView.dialog.listener != null) {
            // There is no dismiss here, so the user stays on the dialog after a failed save.
            couponDialogView.dialog.listener.onItemSelected(baseResponse);
        }
    }

}
