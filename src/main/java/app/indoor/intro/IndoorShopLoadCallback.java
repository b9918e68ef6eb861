/*
 * Receives a coupon list load result for IndoorCouponListFragment and posts the handling onto its
 * RecyclerView. A success goes to ListRefreshTask with the data and the activity. An error goes to
 * IndoorShopAdapterUpdateTask, which hides loading, sets the adapter, shows the empty state and
 * logs the message.
 */
package app.indoor.intro;

import app.api.model.BaseResponse;
import app.api.model.CouponListData;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

public final class IndoorShopLoadCallback implements PinnarApiHelper.ApiCallback {

    public final IndoorCouponListFragment fragment;
    public final IndoorIntroMainActivity activity;

    public IndoorShopLoadCallback(IndoorCouponListFragment fragment,
                                  IndoorIntroMainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onError(BaseResponse error) {
        fragment.recyclerView.post(
                new IndoorShopAdapterUpdateTask(this, this.activity, error));
    }

    @Override
    public final void onSuccess(Object response) {
        CouponListData data = (CouponListData) response;

        fragment.recyclerView.post(new ListRefreshTask(this, data, activity));
    }
}
