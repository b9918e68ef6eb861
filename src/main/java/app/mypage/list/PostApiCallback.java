/*
 * Callback for LocationFragment's coupon load. A MyCouponList success or an error is posted as a
 * Runnable on the fragment's RecyclerView, so handling happens on the UI thread.
 */
package app.mypage.list;

import app.api.model.BaseResponse;
import app.api.model.MyCouponList;

import handlers.ResultHandlerTask;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

public final class PostApiCallback implements PinnarApiHelper.ApiCallback {
    public final LocationFragment owner;

    public PostApiCallback(LocationFragment aOwner) {
        owner = aOwner;
    }

    @Override
    public final void onError(BaseResponse error) {
        // The error path only logs the message.
        owner.recyclerView.post(new ReportErrorTask(error, 0));
    }

    @Override
    public final void onSuccess(Object obj) {
        final MyCouponList couponList = (MyCouponList) obj;
        owner.recyclerView.post(new ResultHandlerTask(5, this, couponList));
    }
}
