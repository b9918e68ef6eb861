/*
 * Posts the outcome of a coupon list request onto the fragment's RecyclerView so it is handled on
 * the UI thread. A success hands the CouponListData and the activity to SurfaceCallback. An error
 * goes to l5.g_2 together with the code 1, this callback and the activity.
 */
package app.indoor.intro;

import app.api.model.BaseResponse;
import app.api.model.CouponListData;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

public final class IndoorShopApiCallback implements PinnarApiHelper.ApiCallback {

    public final IndoorCouponListFragment fragment;
    public final IndoorIntroMainActivity activity;

    public IndoorShopApiCallback(IndoorCouponListFragment fragment,
                                 IndoorIntroMainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onError(BaseResponse error) {
        fragment.recyclerView.post(new l5.g_2(1, this, this.activity, error));
    }

    @Override
    public final void onSuccess(Object response) {
        final CouponListData data = (CouponListData) response;
        fragment.recyclerView.post(new SurfaceCallback(this, data, activity));
    }
}
