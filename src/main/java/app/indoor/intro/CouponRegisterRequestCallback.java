/*
 * Receives the result of a register request whose success, through CouponRegisterSuccessTask,
 * marks the promotion's event, not its coupon, as the user's. Both outcomes are posted onto the
 * coupon list's RecyclerView so they run on the UI thread. An error gets the same
 * DeferredActivityTask with the activity and 0 that the other callbacks here use.
 */
package app.indoor.intro;

import android.widget.ImageView;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

import app.api.model.BaseResponse;
import app.api.model.ConfigResult;
import app.api.model.PromotionInfo;

public final class CouponRegisterRequestCallback implements PinnarApiHelper.ApiCallback {

    public final IndoorCouponListFragment fragment;
    public final IndoorIntroMainActivity activity;
    public final ImageView imageView;
    public final PromotionInfo promotion;

    public CouponRegisterRequestCallback(ImageView imageView, PromotionInfo promotion,
                                         IndoorIntroMainActivity activity, IndoorCouponListFragment fragment) {
        this.fragment = fragment;
        this.activity = activity;
        this.imageView = imageView;
        this.promotion = promotion;
    }

    @Override
    public final void onError(BaseResponse error) {
        fragment.recyclerView.post(new DeferredActivityTask(activity, 0));
    }

    @Override
    public final void onSuccess(Object response) {
        // The response is cast to ConfigResult, so a response of another type throws
        // ClassCastException here, before anything is posted.
        ConfigResult result = (ConfigResult) response;
        fragment.recyclerView.post(
                new CouponRegisterSuccessTask(this, activity, imageView, promotion));
    }
}
