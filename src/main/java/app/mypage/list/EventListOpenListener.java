/*
 * A ResultCallback used by PagingScrollListener for paging. Once MyPageActivity answers, it
 * requests the next batch of the user's events for the coupon list.
 */
package app.mypage.list;

import androidx.fragment.app.Fragment;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

public final class EventListOpenListener implements MyPageActivity.ResultCallback {
    public final Fragment fragment;
    public final int eventId;

    public EventListOpenListener(int aB, CouponListFragment aCouponTag) {
        fragment = aCouponTag;
        eventId = aB;
    }

    @Override
    public final void onResult(Object bundle) {
        // The fragment is stored as a plain Fragment, so it is cast back to CouponListFragment for
        // ItemsApiCallback.
        CouponListFragment fragment = (CouponListFragment) this.fragment;
        // Fetches 12 events starting at the page value from onLoadMore, under the extra tag. The
        // same value goes to ItemsApiCallback, which uses it to decide whether to append.
        PinnarApiHelper.fetchUserEvents("TAG_MYPAGE_EVENT_LIST_EXTRA", eventId, 12, new ItemsApiCallback(fragment, eventId));
    }
}
