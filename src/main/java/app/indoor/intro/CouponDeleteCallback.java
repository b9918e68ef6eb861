/*
 * Deletes one saved coupon when the activity calls onResult. A CouponDeleteCallback2 is built from
 * the same row image, coupon, activity and fragment, and the coupon's spot id is sent through
 * PinnarApiHelper with the "COUPON_DELETE" tag. The four fields are final and only passed on, so
 * the answer works on the same instances the row was built with.
 */
package app.indoor.intro;

import android.widget.ImageView;

import app.api.model.PromotionInfo;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

/**
 * Removes a saved coupon from the user's coupons once the activity hands back its facility
 * result (user_coupon_delete, keyed by the coupon's spot). The answer goes to
 * CouponDeleteCallback2, built from the same four fields.
 */
public final class CouponDeleteCallback implements IndoorIntroMainActivity.Callback {

    public final ImageView couponImage;
    public final PromotionInfo coupon;
    public final IndoorIntroMainActivity activity;
    public final IndoorCouponListFragment fragment;

    public CouponDeleteCallback(ImageView couponImage, PromotionInfo coupon, IndoorIntroMainActivity activity, IndoorCouponListFragment fragment) {
        this.couponImage = couponImage;
        this.coupon = coupon;
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Sends the delete request; the facility passed in is not used.
     */
    @Override
    public void onResult(Object facility) {
        CouponDeleteCallback2 listener = new CouponDeleteCallback2(couponImage, coupon, activity, fragment);
        // The key is spotId, not an event or coupon id, turned into text before sending.
        PinnarApiHelper.deleteUserCoupon("COUPON_DELETE", String.valueOf(coupon.spotId), listener);
    }
}
