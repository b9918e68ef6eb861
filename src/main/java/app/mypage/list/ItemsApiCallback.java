/*
 * Callback for the paged coupon request made by EventListOpenListener. On success, the result and
 * the page index go to ItemsAddRunnable on the fragment's RecyclerView.
 */
package app.mypage.list;

import app.api.model.BaseResponse;
import app.api.model.EventList;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import logging.Logger2;

public final class ItemsApiCallback implements PinnarApiHelper.ApiCallback {
    public final int index;
    public final CouponListFragment fragment;

    public ItemsApiCallback(CouponListFragment aFragment, int aIndex) {
        fragment = aFragment;
        index = aIndex;
    }

    @Override
    public final void onError(BaseResponse baseResponse) {
        // Failures are only logged, directly on the calling thread, and the UI is left as it is.
        Logger2.log(baseResponse.message);
    }

    @Override
    public final void onSuccess(Object eventList2) {
        final EventList eventList = (EventList) eventList2;
        fragment.recyclerView.post(new ItemsAddRunnable(ItemsApiCallback.this, eventList, index));
    }
}
