/*
 * Handles the outcome of an API call made for one promotion entry in the coupon list. Both
 * outcomes are posted to the fragment's RecyclerView, so the follow-up work runs on the UI thread.
 * On success, CouponDeleteTask updates the entry and reloads the list. On error,
 * DeferredActivityTask kind 0 hides loading and shows an error message.
 */
package app.indoor.intro;

import android.widget.ImageView;

import app.api.model.BaseResponse;
import app.api.model.PromotionInfo;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

public final class ApiResultCallback implements PinnarApiHelper.ApiCallback {

    public final ImageView imageView;
    public final PromotionInfo event;
    public final IndoorIntroMainActivity activity;
    public final IndoorCouponListFragment fragment;

    public ApiResultCallback(ImageView image, PromotionInfo Event, IndoorIntroMainActivity activity_Instance, IndoorCouponListFragment frag) {
        fragment = frag;
        activity = activity_Instance;
        imageView = image;
        event = Event;
    }

    @Override
    public void onSuccess(Object response) {
        // Passes itself so that the task can later reach the fragment and its selected index for
        // the reload.
        fragment.recyclerView.post(
                new CouponDeleteTask(this, activity, imageView, event)
        );
    }

    @Override
    public void onError(BaseResponse error) {
        // Kind 0 casts its target to IndoorIntroMainActivity, so the target passed here must be
        // that activity.
        fragment.recyclerView.post(
                new DeferredActivityTask(activity, 0)
        );
    }
}
