/*
 * Receives one page of coupons and posts an IndoorListUpdateTask of type 0 onto the list's
 * RecyclerView. That task appends the coupons only if position has reached the adapter's current
 * item count. Errors are only logged, so the list stays as it was.
 */
package app.indoor.intro;

import app.api.model.BaseResponse;
import app.api.model.CouponListData;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

public final class IndoorCouponFetchCallback implements PinnarApiHelper.ApiCallback {

    public final IndoorCouponListFragment fragment;
    public final int position;

    public IndoorCouponFetchCallback(IndoorCouponListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onError(BaseResponse error) {
        logging.Logger2.log(error.message);
    }

    @Override
    public final void onSuccess(Object response) {
        CouponListData data = (CouponListData) response;
        fragment.recyclerView.post(
                new IndoorListUpdateTask(this, position, data, 0));
    }
}
