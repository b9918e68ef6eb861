/*
 * Takes the reply to a coupon-list request for a CouponListFragment and moves it to the UI thread.
 * Each outcome is wrapped in a Runnable and posted to the fragment's RecyclerView.
 */
package app.mypage.list;

import actions.TutorialStepRunnable;

import app.api.model.BaseResponse;
import app.api.model.EventList;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import updates.EventListTask;

public final class CouponApiCallback implements PinnarApiHelper.ApiCallback {
    public final CouponListFragment fragment;

    public CouponApiCallback(CouponListFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public final void onError(BaseResponse error) {
        fragment.recyclerView.post(new TutorialStepRunnable(3, this, error));
    }

    @Override
    public final void onSuccess(Object eventList) {
        // The success payload arrives as Object and is cast to EventList, so any other type throws
        // ClassCastException here.
        final EventList eventList1 = (EventList) eventList;
        fragment.recyclerView.post(new EventListTask(4, this, eventList1));
    }
}
