/*
 * Closes a coupon dialog view when its content view reports a close request, by dismissing the
 * view it was built with.
 */
package jp.co.bralavel.app.pinnar.map;

import jp.co.bralavel.app.pinnar.common.view.DialogContentView;

public final class CouponDialogCloseListener implements DialogContentView.CloseListener {
    public final CouponDialog.CouponDialogView dialog;

    public CouponDialogCloseListener(CouponDialog.CouponDialogView couponDialogView) {
        this.dialog = couponDialogView;
    }

    @Override // jp.co.bralavel.app.pinnar.common.view.DialogContentView.CloseListener
    public final void onClose() {
        this.dialog.dismiss();
    }
}
