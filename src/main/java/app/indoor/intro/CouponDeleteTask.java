/*
 * Runs on the UI thread after a successful API call. It marks a promotion as no longer the user's
 * own, swaps its image, reloads the coupon list and logs the removal to Firebase Analytics. The
 * callback is kept only so the task can reach its fragment.
 */
package app.indoor.intro;

import android.widget.ImageView;

import app.api.model.PromotionInfo;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

public class CouponDeleteTask implements Runnable {

    public final PromotionInfo event;
    public final ImageView imageView;
    public final IndoorIntroMainActivity activity;
    public final ApiResultCallback callback;

    public CouponDeleteTask(ApiResultCallback CallBack, IndoorIntroMainActivity activity_Instance, final ImageView image, final PromotionInfo Event){
        callback = CallBack;
        activity = activity_Instance;
        imageView = image;
        event = Event;
    }

    @Override
    public void run() {
        activity.hideLoading();
        // Clears the flag on the model object itself, before the list reload below starts.
        event.isMyEvent = false;
        imageView.setImageResource(2131231305);
        // The fragment's selectedIndex becomes the limit in PromoListRefreshListener, so with the
        // default 0 the refetch asks for a limit of 0.
        IndoorCouponListFragment.refreshPromoList(callback.fragment, callback.fragment.selectedIndex);
        FirebaseAnalyticsHelper.logEvent(
                FirebaseAnalyticsHelper.FaCategory.INDOOR_HOME,
                FirebaseAnalyticsHelper.FaAction.INDOOR_HOME_MYCOUPON_EVENT_DELETE,
                String.valueOf(event.eventId),
                null);
    }
}
