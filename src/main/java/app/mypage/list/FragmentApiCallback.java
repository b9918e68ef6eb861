/*
 * Callback for the first coupon-list request made by EventListListener. It holds only the fragment
 * and passes each outcome to a Runnable posted on the fragment's RecyclerView, so the update runs
 * on the UI thread.
 */
package app.mypage.list;

import actions.TutorialStepRunnable;

import app.api.model.BaseResponse;
import app.api.model.EventList;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import updates.EventListTask;

public final class FragmentApiCallback implements PinnarApiHelper.ApiCallback {
    public final CouponListFragment fragment;

    public FragmentApiCallback(CouponListFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public final void onError(BaseResponse baseResponse) {
        fragment.recyclerView.post(new TutorialStepRunnable(3, this, baseResponse));
    }

    @Override
    public final void onSuccess(Object eventList2) {
        // Uses the same task class as CouponApiCallback, but with selector 2 instead of 4.
        final EventList eventList = (EventList) eventList2;
        fragment.recyclerView.post(new EventListTask(2, this, eventList));
    }
}
