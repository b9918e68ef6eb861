/*
 * An endless-scroll listener for CouponListFragment's grid. When the base class asks for more, it
 * goes through MyPageActivity to request the next page of coupons via EventListOpenListener.
 */
package app.mypage.list;

import androidx.recyclerview.widget.GridLayoutManager;

import app.video.ui.EndlessScrollListener;

import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

public final class PagingScrollListener extends EndlessScrollListener {

    public final CouponListFragment fragment;

    public PagingScrollListener(CouponListFragment aFragment, GridLayoutManager aGetLayoutManager) {
        super(aGetLayoutManager);
        fragment = aFragment;
    }

    @Override
    public final void onLoadMore(int page) {
        CouponListFragment fragment2 = fragment;
        MyPageActivity mypage = (MyPageActivity) fragment2.getActivity();
        // Skipped when the fragment is detached or no member profile is loaded. The page number is
        // passed on unchanged.
        if (mypage != null && mypage.getMemberProfile() != null) {
            mypage.fetchUser(new EventListOpenListener(page, fragment2));
        }
    }
}
