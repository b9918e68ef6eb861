/*
 * Shared click handler for several screens: the int type picks the action, and the target object
 * is cast to the class that action needs. Type 0 drives a coupon dialog's main button, 1 hides a
 * tutorial guide, 2 dismisses an indoor registration dialog and 3 logs the user out from settings.
 * Any other value finishes a video recording screen.
 */
package jp.co.bralavel.app.pinnar.map;

import android.app.Activity;
import android.view.View;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorRegistDialog;
import jp.co.bralavel.app.pinnar.menu.FinishListener;
import jp.co.bralavel.app.pinnar.menu.SettingActivity;
import jp.co.bralavel.app.pinnar.movie.RecordVideoActivity;

public final class MapClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    /**
     * The target must be of the class that matches the type, or the cast in onClick throws
     * ClassCastException on the first click.
     */
    public MapClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final Object obj = this.target;
        switch (this.type) {
            case 0:

                CouponDialog.CouponDialogView couponDialogView = (CouponDialog.CouponDialogView) obj;
                CouponDialog couponDialog = couponDialogView.dialog;
                // Close, shop detail and event detail buttons behave alike: notify the listener if
                // set, then dismiss. A button type outside these four does nothing.
                if (couponDialog.buttonType == CouponDialog.ButtonType.CLOSE) {
                    if (couponDialog.listener != null) {
                        couponDialog.listener.onButtonClicked();
                    }
                    couponDialogView.dismiss();
                } else if (couponDialog.buttonType == CouponDialog.ButtonType.SAVE_COUPON) {
                    // Without an auth token the listener is told, and no save request is
                    // sent.
                    if (!PinnarApiHelper.hasAuthToken()) {
                        if (couponDialog.listener != null) {
                            couponDialog.listener.onDialogShown(couponDialogView);
                        }
                        return;
                    }
                    // The loading indicator stays up until CouponSaveCallback hides it, and that
                    // callback also decides whether the dialog closes.
                    couponDialogView.showLoading();
                    // The dialog's string form is passed as the first argument, together with the
                    // coupon the dialog shows.
                    PinnarApiHelper.registerUserCoupon(couponDialog.toString(), couponDialog.coupon, new CouponSaveCallback(couponDialogView));
                } else if (couponDialog.buttonType == CouponDialog.ButtonType.SHOP_DETAIL) {
                    if (couponDialog.listener != null) {
                        couponDialog.listener.onButtonClicked();
                    }
                    couponDialogView.dismiss();
                } else if (couponDialog.buttonType == CouponDialog.ButtonType.EVENT_DETAIL) {
                    if (couponDialog.listener != null) {
                        couponDialog.listener.onButtonClicked();
                    }
                    couponDialogView.dismiss();
                }
                return;
            case 1:
                ((TutorialArActivity) obj).guideLayout.setVisibility(View.GONE);
                return;
            case 2:
                IndoorRegistDialog.DialogCallback dialogCallback = ((IndoorRegistDialog.IndoorRegistDialogView) obj).dialog.listener;
                ((IndoorRegistDialog.IndoorRegistDialogView) obj).dismiss();
                return;
            case 3:
                // Log out: drop the stored API credentials
                SettingActivity settingActivity = (SettingActivity) obj;
                // Both stored keys are removed before the message appears, so the logout has
                // already taken effect while the message is on screen.
                AppPreferences.remove("pinnar_api_authorization");
                AppPreferences.remove("pinnar_api_userid");
                settingActivity.showMessageWithCallback(R.string.messagedialog_loggedout, new FinishListener(settingActivity));
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.SETTING,
                        FirebaseAnalyticsHelper.FaAction.SETTING_LOGOUT, null, null);
                return;
            // Every type not matched above lands here, so an unexpected type value ends up casting
            // the target to RecordVideoActivity.
            default:
                Activity activity = (RecordVideoActivity) obj;
                activity.finish();
                return;
        }

    }
}
