/*
 * Handles the server's answer to a coupon delete request and posts the follow-up work onto the
 * coupon list's RecyclerView, so it runs on that view's UI thread. An error hands only the
 * activity, with 0, to a DeferredActivityTask. A success hands the button image, promotion and
 * activity to CouponDeleteTask2, which reaches the fragment back through this callback.
 */
package app.indoor.intro;

import android.widget.ImageView;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

import app.api.model.BaseResponse;
import app.api.model.BasicResult;
import app.api.model.PromotionInfo;

public final class CouponDeleteCallback2 implements PinnarApiHelper.ApiCallback {

    public final IndoorCouponListFragment fragment;
    public final IndoorIntroMainActivity activity;
    public final ImageView imageView;
    public final PromotionInfo promotion;

    public CouponDeleteCallback2(ImageView imageView,
                                PromotionInfo promotion,
                                IndoorIntroMainActivity activity,
                                IndoorCouponListFragment fragment) {

        this.fragment = fragment;
        this.activity = activity;
        this.imageView = imageView;
        this.promotion = promotion;
    }

    @Override
    public final void onError(BaseResponse error) {
        // Nothing from the error response is passed on; the posted task gets only the activity and
        // 0.
        fragment.recyclerView.post(
                new DeferredActivityTask(activity, 0));
    }

    @Override
    public final void onSuccess(Object response) {
        BasicResult result = (BasicResult) response;

        fragment.recyclerView.post(
                new CouponDeleteTask2(this, activity, imageView, promotion));
    }
}
