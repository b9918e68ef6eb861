/*
 * Dispatches a click to one of ten unrelated UI actions selected by an int code, casting the
 * untyped target to whatever class that code needs. Codes 0 to 8 have fixed branches. They cover
 * account creation, coupon saving, dialog and sheet dismissal, parking, shop and header callbacks,
 * notification settings and the movie list. Every other code runs the default branch for a
 * FilteredListFragment. Several branches log an analytics event through FirebaseAnalyticsHelper
 * right after the action. The pairing of code and target is checked only by the cast when the
 * click happens.
 */
package app.listeners;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.movie.ui.FilteredListFragment;
import app.movie.ui.MovieListFragment;
import app.movie.ui.MovieMenuCallback;
import app.movie.ui.VideoItemClickListener;
import app.parking.ParkingMenuDialog;
import app.video.ui.VideoSpamSheet;
import jp.co.bralavel.app.pinnar.account.AccountMenuActivity;
import jp.co.bralavel.app.pinnar.account.CreateAccountActivity;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.CouponBookChildActivity;
import jp.co.bralavel.app.pinnar.map.CouponBookChildCallback;
import jp.co.bralavel.app.pinnar.map.StepUpDownDialog;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorParkingActivity;
import jp.co.bralavel.app.pinnar.map.view.ShopContentView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView2;
import jp.co.bralavel.app.pinnar.map.view.header.OwnerListenerAdapter;
import jp.co.bralavel.app.pinnar.menu.SettingActivity;

public final class MultiActionClickListener implements View.OnClickListener {

    /**
     * Values other than 0 to 8, including negatives, all reach the default branch.
     */
    public final int action;
    public final Object target;

    public MultiActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                AccountMenuActivity activity = (AccountMenuActivity) target;

                // Starts account creation through the activity's own launchActivity rather than
                // startActivity, then logs the register tap.
                activity.launchActivity(new Intent(activity, CreateAccountActivity.class));
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.ACCOUNT_MENU,
                        FirebaseAnalyticsHelper.FaAction.ACCOUNT_MENU_REGIST, null, null);

                break;
            }
            case 1: {
                CouponBookChildActivity activity = (CouponBookChildActivity) target;

                // loginForMyCoupon returns true when it has taken over the flow (login first), so
                // the coupon book is saved and logged only when it returns false.
                if (!activity.loginForMyCoupon()) {
                    activity.showLoading();
                    // Loading is shown before the request goes out, and the response is handled by
                    // a CouponBookChildCallback bound to this same activity.
                    PinnarApiHelper.registerUserCoupon(activity.toString(), activity.couponData,
                            new CouponBookChildCallback(activity));
                    FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.DETAIL,
                            FirebaseAnalyticsHelper.FaAction.DETAIL_GET_COUPON_BOOK,
                            activity.couponData.getShopKey(), null);
                    // Both analytics events are logged as soon as the request is sent, not when it
                    // succeeds, and both read couponData, which must be non-null here.
                    FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.COUPON_COUNT,
                            FirebaseAnalyticsHelper.FaAction.COUPON_COUNT_SAVE_MYCOUPON,
                            activity.couponData.getShopKey(), activity.couponData.getCouponKey());
                }

                break;
            }
            case 2: {
                StepUpDownDialog.StepUpDownDialogContent listener = (StepUpDownDialog.StepUpDownDialogContent) target;

                listener.dismiss();

                break;
            }
            case 3: {
                ParkingMenuDialog qrReader = (ParkingMenuDialog) target;

                // With no context no Intent can be built, so the launch is skipped, but dismiss below
                // still runs either way.
                if (qrReader.context != null) {
                    Intent qrIntent = new Intent(qrReader.context, IndoorParkingActivity.class);

                    // startActivity is called on the dialog itself; the stored context is used
                    // only to build the Intent.
                    qrReader.startActivity(qrIntent);
                }
                qrReader.dismiss();

                break;
            }
            case 4: {
                ShopContentView view = (ShopContentView) target;

                ShopContentView.Listener listener = view.listener;
                if (listener != null) {
                    // Forwards the tap with no arguments; a shop view with no listener ignores it.
                    listener.onMapTap();
                }

                break;
            }
            case 5: {
                OutdoorHeaderView2 view = (OutdoorHeaderView2) target;

                OutdoorHeaderView2.OutdoorHeaderListener listener = view.listener;
                if (listener != null) {
                    // The listener is assumed to be an OwnerListenerAdapter; the indoor navi click is
                    // forwarded to the owning header's listener, and each null link quietly drops
                    // the click.
                    OutdoorHeaderView.Listener headerListener = ((OwnerListenerAdapter) listener).owner.listener;
                    if (headerListener != null) {
                        headerListener.onIndoorToggled();
                    }
                }

                break;
            }
            case 6: {
                SettingActivity activity = (SettingActivity) target;

                // From Android 8.0 (API 26) the app's own notification settings page is opened
                // directly, keyed by package name; older releases fall back to openAppSettings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName()));
                } else {
                    activity.openAppSettings();
                }
                // Logged on both the API 26+ path and the fallback path.
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.SETTING,
                        FirebaseAnalyticsHelper.FaAction.SETTING_NOTIFY, null, null);

                break;
            }
            case 7: {
                VideoSpamSheet sheet = (VideoSpamSheet) target;

                sheet.dismiss();

                break;
            }
            case 8: {
                MovieListFragment fragment = (MovieListFragment) target;

                // The hint is hidden with GONE before the menu callback runs, so it also stops
                // taking layout space.
                fragment.binding.moviehint.setVisibility(View.GONE);
                fragment.withActivity(new MovieMenuCallback(fragment, 0));

                break;
            }
            default: {
                FilteredListFragment fragment = (FilteredListFragment) target;

                // Default branch for any code other than 0 to 8; the clicked view is handed to
                // VideoItemClickListener together with the fragment.
                fragment.withActivity(new VideoItemClickListener(fragment, v));

                break;
            }
        }
    }
}
