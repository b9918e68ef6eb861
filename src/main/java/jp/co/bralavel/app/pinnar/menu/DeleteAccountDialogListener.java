/*
 * Dialog button handler that starts account deletion. It shows the settings screen's loading
 * indicator, then queues one authorized request to the user-delete endpoint carrying the current
 * language. Both the result and the error are routed into a SettingLogoutCallback built for the
 * same screen.
 */
package jp.co.bralavel.app.pinnar.menu;

import android.content.DialogInterface;
import android.text.TextUtils;

import api.callbacks.ApiResultRouterI;
import api.callbacks.ErrorRouterJApi;

import app.util2.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;

public final class DeleteAccountDialogListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public DeleteAccountDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Loading is shown before the request is built, so the screen is blocked for as long as
        // the request is pending.
        activity.showLoading();

        SettingLogoutCallback callback = new SettingLogoutCallback(activity);
        HashMap<String, String> requestHeaders = new HashMap<>();
        requestHeaders.put("Authorization", AppPreferences.getApiAuthorization());
        String params = JsonUtils.buildParams("lang", App.language);
        ApiResultRouterI resultListener = new ApiResultRouterI(callback, 1);
        ErrorRouterJApi errorListener = new ErrorRouterJApi(callback, 1);
        VolleyRequests.ApiRequest request = new VolleyRequests.ApiRequest(!TextUtils.isEmpty(params) ? 1 : 0,
                "https://server.example/api/user_delete", params, resultListener, errorListener);
        // The API key is put into the header map after the request is built but before the map is
        // attached, so the request carries both this key and the stored authorization.
        requestHeaders.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = "USER_DELETE";
        request.headers = requestHeaders;
        request.params = null;
        VolleyRequests.enqueue(request);
    }
}
