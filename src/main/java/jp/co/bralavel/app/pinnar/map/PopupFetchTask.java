/*
 * Does one of two jobs, chosen by mode. Mode 0 blocks its thread while it polls firstLaunch, then
 * posts a DeferredActionRunnable with code 2 to the header view. Any other mode asks for popup
 * data. It needs a current location, and it acts only while the activity has no popupRequest. It
 * builds a Volley API request with authorization and API key headers and a JSON body of language,
 * location and OS. Its success and error listeners both route to MapApiCallback with code 2.
 */
package jp.co.bralavel.app.pinnar.map;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.Locale;

import api.callbacks.JsonResultDispatcherE;
import api.callbacks.ResponseDispatch;
import api.callbacks.SwitchResponseListener;
import app.util2.JsonUtils;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import tasks.DeferredActionRunnable;

public final class PopupFetchTask implements Runnable {

    public final int mode;
    public final MapActivity activity;

    public PopupFetchTask(final MapActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                final BaseMapActivity activity = this.activity;
                // 初回表示が終わるまで0.2秒間隔で最大15秒間待つ
                for (int i = 0; i < 75 && activity.firstLaunch; ++i) {
                    try {
                        Thread.sleep(200L);
                    } catch (final InterruptedException ex) {
                        // An interrupt returns at once and the follow-up is never posted.
                        return;
                    }
                }
                activity.mapHeaderView.post(new DeferredActionRunnable(activity, 2));
                break;
            }
            default: {
                final MapActivity activity = this.activity;
                final LatLng curLatLng = App.getCurrentLatLng();
                // Without a current location no request is made.
                if (curLatLng != null) {
                    // APIのlocationパラメータに緯度経度を付加
                    String location = ResponseDispatch.concat3(
                            String.format(Locale.US, "%.4f", curLatLng.latitude),
                            ",",
                            String.format(Locale.US, "%.4f", curLatLng.longitude));
                    // No request is built while popupRequest is set.
                    if (activity.popupRequest == null) {
                        String tag = activity.toString();
                        MapApiCallback callback = new MapApiCallback(activity);
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("Authorization", AppPreferences.getAuthorization());
                        String params = JsonUtils.build("lang", App.language, "location", location, "os", "ANDROID");
                        JsonResultDispatcherE responseListener = new JsonResultDispatcherE(callback, 2);
                        SwitchResponseListener errorListener = new SwitchResponseListener(callback, 2);
                        // The method argument is 1 when the JSON params are non-empty and 0
                        // otherwise.
                        VolleyRequests.ApiRequest request = new VolleyRequests.ApiRequest(!TextUtils.isEmpty(params)
                                ? 1 : 0, "https://api.service.example/api/popup", params, responseListener, errorListener);
                        // Added to the map before it is assigned to the request, so the request
                        // carries this header as well.
                        headers.put("X-Api-Key", "YOUR_API_KEY");
                        request.tag = tag;
                        request.headers = headers;
                        // The body field is null; the params go in through the constructor.
                        request.body = null;
                        VolleyRequests.enqueue(request);
                    }
                }
                break;
            }
        }
    }
}
