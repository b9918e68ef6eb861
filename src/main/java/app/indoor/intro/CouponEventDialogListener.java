/*
 * Listens to the coupon dialog for an Event entry, and only the button click does anything. A
 * click logs a details event with the event id as text. It then opens the indoor spot detail
 * screen through launchWithEvent, which receives both the CouponDetail and the Event. The activity
 * and the location flags are read from the fragment when the button is clicked.
 */
package app.indoor.intro;

import app.api.model.BaseResponse;
import app.api.model.CouponDetail;
import app.api.model.Event;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.map.CouponDialog;
import jp.co.bralavel.app.pinnar.map.IndoorSpotDetailActivity;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

public final class CouponEventDialogListener implements CouponDialog.CouponDialogListener {

    public final Event coupon;
    public final CouponDetail detail;
    public final IndoorCouponListFragment fragment;

    public CouponEventDialogListener(
            IndoorCouponListFragment fragment,
            Event coupon,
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
    public void onItemSelected(BaseResponse v) {
    }

    @Override
    public void onButtonClicked() {
        IndoorIntroMainActivity activity = fragment.getIndoorActivity();
        if (activity != null) {
            // eventId is numeric, so it is converted to a String for the analytics label.
            FirebaseAnalyticsHelper.logEvent(
                    FirebaseAnalyticsHelper.FaCategory.INDOOR_HOME,
                    FirebaseAnalyticsHelper.FaAction.INDOOR_HOME_COUPON_EVENT_DETAILS,
                    String.valueOf(coupon.eventId),
                    null);
        }
        // 屋内スポット詳細アクティビティ起動
        IndoorIntroMainActivity activity1 = fragment.getIndoorActivity();
        // The flags go to launchWithEvent in indoor-then-outdoor order, the reverse of
        // CouponDetailDialogListener's launch call.
        boolean isIndoor = fragment.isIndoor;
        boolean isOutdoor = fragment.isOutdoor;
        IndoorSpotDetailActivity.launchWithEvent(activity1, detail, coupon, isIndoor, isOutdoor);
    }

    @Override
    public void onDismissed() {
    }
}
