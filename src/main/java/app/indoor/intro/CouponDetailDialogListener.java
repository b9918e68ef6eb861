/*
 * Listens to the coupon dialog for a CouponInfo entry, and only the button click does anything;
 * the other dialog callbacks are empty. A click logs a details event with the coupon id, then
 * opens the indoor spot detail screen for the stored CouponDetail. The activity and the indoor and
 * outdoor flags are read from the fragment at click time, not at construction.
 */
package app.indoor.intro;

import app.api.model.BaseResponse;
import app.api.model.CouponDetail;
import app.api.model.CouponInfo;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.map.CouponDialog;
import jp.co.bralavel.app.pinnar.map.IndoorSpotDetailActivity;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

public final class CouponDetailDialogListener implements CouponDialog.CouponDialogListener {

    public final CouponInfo coupon;
    public final CouponDetail detail;
    public final IndoorCouponListFragment fragment;

    public CouponDetailDialogListener(
            IndoorCouponListFragment fragment,
            CouponInfo coupon,
            CouponDetail detail
    ) {
        this.fragment = fragment;
        this.coupon = coupon;

        this.detail = detail;
    }

    @Override
    public void onDialogShown(CouponDialog.CouponDialogView view) {
    }

    @Override
    public void onItemSelected(BaseResponse item) {
    }

    @Override
    public void onButtonClicked() {
        // The analytics event is sent only when getIndoorActivity() returns non-null.
        IndoorIntroMainActivity activity = fragment.getIndoorActivity();
        if (activity != null) {
            FirebaseAnalyticsHelper.logEvent(
                    FirebaseAnalyticsHelper.FaCategory.INDOOR_HOME,
                    FirebaseAnalyticsHelper.FaAction.INDOOR_HOME_COUPON_EVENT_DETAILS,
                    coupon.couponId,
                    null);
        }
        // 屋内スポット詳細アクティビティ起動
        IndoorIntroMainActivity activity1 = fragment.getIndoorActivity();
        // The flags go to launch in outdoor-then-indoor order, the reverse of the launchWithEvent
        // call in CouponEventDialogListener.
        boolean isOutdoor = fragment.isOutdoor;
        boolean isIndoor = fragment.isIndoor;
        IndoorSpotDetailActivity.launch(activity1, detail, isOutdoor, isIndoor);
    }

    @Override
    public void onDismissed() {
    }
}
