/*
 * Connects the member lookup to a list request. onResult ignores the member it receives and uses
 * only the fragment stored at construction, so that fragment must still be the one meant to take
 * the reply.
 */
package actions;

import app.mypage.list.ItemListFragment;
import app.mypage.list.ListApiCallback;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

/**
 * Runs once the member is known; kind 6: the first page (20) of ItemListFragment's favourite
 * places is requested.
 */
public final class CouponEndListener implements MyPageActivity.ResultCallback {
    public final Object target;
    public final int kind;

    public CouponEndListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object user) {
        // Any kind other than 6 throws, so a wrong pairing of kind and target fails at the first
        // result.
        if (kind != 6) {
            throw new IllegalArgumentException("Unknown listener kind " + kind);
        }
        ItemListFragment fragment = (ItemListFragment) target;
        PinnarApiHelper.fetchUserFavorites("TAG_SPOT_FRAGMENT", 0, 20, new ListApiCallback(fragment));
    }
}
