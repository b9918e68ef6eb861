/*
 * Deletes one saved event when the activity calls onResult. An ApiResultCallback is built from the
 * same row image, event, activity and fragment, and the event id, as text, is sent through
 * PinnarApiHelper.deleteUserEvent. Unlike the coupon delete, this call takes no request tag and is
 * keyed by eventId rather than spotId.
 */
package app.indoor.intro;

import android.widget.ImageView;

import app.api.model.PromotionInfo;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

/**
 * Removes a saved event from the user's events once the activity hands back its facility result
 * (user_event_delete). The answer goes to ApiResultCallback, built from the same four fields,
 * which resets the row's icon and reloads the list.
 */
public final class ImageLoadCallback implements IndoorIntroMainActivity.Callback {

    public final ImageView eventImage;
    public final PromotionInfo event;
    public final IndoorIntroMainActivity activity;
    public final IndoorCouponListFragment fragment;

    public ImageLoadCallback(ImageView eventImage, PromotionInfo event, IndoorIntroMainActivity activity, IndoorCouponListFragment fragment) {
        this.eventImage = eventImage;
        this.event = event;
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Sends the delete request; the facility passed in is not used.
     */
    @Override
    public void onResult(Object facility) {
        ApiResultCallback listener = new ApiResultCallback(eventImage, event, activity, fragment);
        PinnarApiHelper.deleteUserEvent(String.valueOf(event.eventId), listener);
    }
}
