/*
 * Holds a fragment and a request code for two kinds of host callback. As a result callback it
 * refetches the coupon fragment's user events with that code. As an activity callback it asks the
 * activity for a location and passes the code on as the page for LocationCallback. Each method
 * casts the stored fragment to the type it needs.
 */
package app.movie.ui;

import androidx.fragment.app.Fragment;

import app.mypage.list.CouponApiCallback;
import app.mypage.list.CouponListFragment;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

public final class MyPageEventListener
implements MovieFragmentBase.ActivityCallback, MyPageActivity.ResultCallback {

    public final Fragment fragment;
    public final int requestCode;

    public MyPageEventListener(int requestCode, CouponListFragment fragment) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResult(Object data) {
        CouponListFragment fragment = (CouponListFragment) this.fragment;
        PinnarApiHelper.fetchUserEvents("TAG_MYPAGE_EVENT_LIST_UPDATE", 0, requestCode, new CouponApiCallback(fragment));
    }

    @Override
    public final void onActivityReady(MovieMainActivity activity) {
        MovieListFragment fragment = (MovieListFragment) this.fragment;
        activity.getLatLng(new LocationCallback(requestCode, activity, fragment));
    }
}
