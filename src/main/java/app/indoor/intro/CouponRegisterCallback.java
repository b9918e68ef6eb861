/*
 * Receives the result of a coupon register request and posts the follow-up onto the coupon list's
 * RecyclerView, so it runs on the UI thread. An error posts a DeferredActivityTask with the
 * activity and 0. A success posts CouponRegisterTask, which marks the promotion as the user's
 * coupon and reaches the fragment through this callback.
 */
package app.indoor.intro;

import android.widget.ImageView;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

import app.api.model.BaseResponse;
import app.api.model.PromotionInfo;
import app.api.model.StatusResult;

public final class CouponRegisterCallback implements PinnarApiHelper.ApiCallback {

    public final IndoorCouponListFragment fragment;
    public final IndoorIntroMainActivity activity;
    public final PromotionInfo promotion;
    public final ImageView imageView;

    public CouponRegisterCallback(ImageView imageView, PromotionInfo promotion,
                                  IndoorIntroMainActivity activity, IndoorCouponListFragment fragment) {
        this.fragment = fragment;
        this.activity = activity;
        this.promotion = promotion;
        this.imageView = imageView;
    }

    @Override
    public final void onError(BaseResponse error) {
        fragment.recyclerView.post(new DeferredActivityTask(activity, 0));
    }

    @Override
    public final void onSuccess(Object response) {
        StatusResult result = (StatusResult) response;
        fragment.recyclerView.post(new CouponRegisterTask(this, activity, promotion, imageView));
    }
}
