/*
 * A member-result callback tied to one fragment. The member argument is not read, and the coupon
 * list reply goes to a PostApiCallback wrapping the fragment given at construction.
 */
package androidx.room;

import app.mypage.list.LocationFragment;
import app.mypage.list.PostApiCallback;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

/**
 * Runs once the member is known; kind 5: the saved coupons of LocationFragment (My Page's coupon
 * tab) are requested.
 */
public final class d0_2 implements MyPageActivity.ResultCallback {
    public final Object target;
    public final int kind;

    public d0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object user) {
        // Only kind 5 is handled; any other kind throws at the first result.
        if (kind != 5) {
            throw new IllegalArgumentException("Unknown listener kind " + kind);
        }
        PinnarApiHelper.fetchUserCouponList("TAG_MYPAGE_COUPON_LIST", new PostApiCallback((LocationFragment) target));
    }
}
