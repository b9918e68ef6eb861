/*
 * Handles a view click by the numeric type given at construction. Type 0 opens a coupon dialog for
 * an entry in a coupon book, and every other type opens the indoor facility info dialog. The two
 * Object fields hold different objects for each type, so callers must pair the type with matching
 * objects or the casts in onClick fail.
 */
package jp.co.bralavel.app.pinnar.map;

import android.view.View;

import app.indoor.intro.IndoorInfoDialogFragment;
import app.indoor.intro.IndoorIntroMainFragment;
import app.indoor.intro.IndoorPagerCallback;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;
import app.api.model.CouponInfo;
import app.api.model.FacilityDetail;

public final class ClickDispatchListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: only 0 is special, and any other value takes the indoor path.
     */
    public final int type;
    /**
     * For type 0 this is a CouponSectionAdapter whose activity hosts the dialog; otherwise it is
     * the IndoorIntroMainFragment that supplies the favorite flag.
     */
    public final Object data;
    /**
     * For type 0 this is the CouponInfo to show; otherwise it is the IndoorIntroMainActivity that
     * holds facilityDetail.
     */
    public final Object extra;

    public ClickDispatchListener(int type, Object data, Object extra) {
        this.type = type;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                CouponBookChildActivity.CouponSectionAdapter adapter = (CouponBookChildActivity.CouponSectionAdapter) data;
                CouponInfo coupon = (CouponInfo) extra;
                CouponBookChildActivity activity = adapter.activity;
                // Skips the whole branch, analytics included, when the activity already reports a
                // CouponDialog.
                if (!activity.isDialogShown(CouponDialog.class)) {
                    CouponDialog.ButtonType buttonType = CouponDialog.ButtonType.NONE;
                    CouponDialog dialog = new CouponDialog();
                    dialog.listener = null;
                    dialog.buttonType = buttonType;
                    dialog.coupon = coupon;
                    dialog.show(activity.getSupportFragmentManager());
                    // Logged only after the dialog is shown, with the shop key of the book's
                    // coupon data and this coupon's own key.
                    FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.COUPON_COUNT,
                            FirebaseAnalyticsHelper.FaAction.COUPON_COUNT_SHOW_COUPON_IN_BOOK, activity.couponData.getShopKey(),
                            coupon.getCouponKey());
                }
                break;
            }
            default: {
                IndoorIntroMainFragment fragment = (IndoorIntroMainFragment) data;
                IndoorIntroMainActivity activity = (IndoorIntroMainActivity) extra;
                // The dialog's address line shows the facility's address.
                String locationLabel = activity.facilityDetail.address;
                FacilityDetail detail = activity.facilityDetail;
                String facilityId = detail.facilityId;
                Boolean isFavorite = fragment.isFavorite;
                // The indoor branch has no already-shown check, so each tap builds and shows a new
                // dialog wired to a fresh callback.
                IndoorPagerCallback callback = new IndoorPagerCallback(fragment, activity);
                IndoorInfoDialogFragment dialog = new IndoorInfoDialogFragment();
                dialog.dialogListener = callback;
                dialog.facilityId = facilityId;
                dialog.title = detail.facilityName;
                dialog.locationLabel = locationLabel;
                dialog.isFavorite = isFavorite;
                dialog.show(activity.getSupportFragmentManager());
                break;
            }
        }
    }
}
