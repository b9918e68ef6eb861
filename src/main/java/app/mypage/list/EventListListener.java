/*
 * A ResultCallback given to MyPageActivity.fetchUser for the coupon list's first load. When the
 * activity responds, it requests the user's events.
 */
package app.mypage.list;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

public final class EventListListener implements MyPageActivity.ResultCallback {
    public final CouponListFragment fragment;
    public final int id;

    public EventListListener(CouponListFragment aFragment, int aB) {
        fragment = aFragment;
        id = aB;
    }

    @Override
    public final void onResult(Object activity) {
        final CouponListFragment fragment1 = fragment;
        FragmentApiCallback callback = new FragmentApiCallback(fragment1);
        // Requests 20 events starting from id under the first-load tag; FragmentApiCallback posts
        // the reply back to the fragment.
        PinnarApiHelper.fetchUserEvents("TAG_MYPAGE_EVENT_LIST", id, 20, callback);
    }
}
