/*
 * After the activity's facility lookup completes, sends a request that registers the current
 * promotion as the user's event. Both the response route and the error route lead to one
 * CouponRegisterRequestCallback. That callback is built from the same image, promotion, activity
 * and fragment. The request carries the stored authorization header, an API key header, and a JSON
 * body with the app language and the event id.
 */
package app.indoor.intro;

import android.text.TextUtils;
import android.widget.ImageView;

import java.util.HashMap;

import api.callbacks.ApiResultRouterC;
import api.callbacks.ErrorRouterDApi;
import app.api.model.PromotionInfo;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;
import app.util2.JsonUtils;

public final class EventRegisterListener implements IndoorIntroMainActivity.Callback {

    public final ImageView couponImage;
    public final PromotionInfo event;
    public final IndoorIntroMainActivity activity;
    public final IndoorCouponListFragment fragment;

    public EventRegisterListener(ImageView couponImage, PromotionInfo event, IndoorIntroMainActivity activity, IndoorCouponListFragment fragment) {
        this.fragment = fragment;
        this.couponImage = couponImage;
        this.event = event;
        this.activity = activity;
    }

    /**
     * Sends the event registration request for the current event.
     */
    @Override
    public void onResult(Object facility) {
        String eventId = String.valueOf(event.eventId);
        CouponRegisterRequestCallback listener = new CouponRegisterRequestCallback(
                couponImage,
                event,
                activity,
                fragment
        );
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getAuthorization());
        String body = JsonUtils.toJson("lang", App.language, "eventId", eventId);
        // Both routers wrap the same listener with the same value 2, so success and failure reach
        // one object.
        ApiResultRouterC onResponse = new ApiResultRouterC(listener, 2);
        ErrorRouterDApi onError = new ErrorRouterDApi(listener, 2);
        // The first argument is 0 when toJson yields null or an empty string, and 1 otherwise.
        VolleyRequests.ApiRequest request = new VolleyRequests.ApiRequest(
                TextUtils.isEmpty(body) ? 0 : 1,
                "https://api.service.example/api/user_event_regist",
                body,
                onResponse,
                onError
        );
        // The header map is attached to the request only a few lines below, so adding this entry
        // after construction still takes effect.
        headers.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = "EVENT_REGISTER";
        request.headers = headers;
        request.params = null;
        // Tag, headers and params must all be set before this call queues the request.
        VolleyRequests.add(request);
    }
}
