/*
 * Dialog button handler that unblocks one member. It queues an authorized request to the
 * block-delete endpoint carrying the language and that member's id. The result and error go to a
 * UserBlockDeleteCallback holding the same activity and member, which on success removes the
 * member from the screen's list and reloads it.
 */
package jp.co.bralavel.app.pinnar.menu;

import android.content.DialogInterface;
import android.text.TextUtils;

import api.callbacks.ErrorRouterD;
import api.callbacks.JsonResultRouterC;

import app.api.model.MemberSummary;

import app.util2.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;

public final class UnblockUserDialogListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;
    public final MemberSummary blockedUser;

    public UnblockUserDialogListener(SettingActivity activity, MemberSummary blockedUser) {
        this.activity = activity;
        this.blockedUser = blockedUser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // blockedUser must be non-null, because its memberId is read before anything is sent.
        String memberId = blockedUser.memberId;
        UserBlockDeleteCallback callback = new UserBlockDeleteCallback(activity, blockedUser);
        HashMap<String, String> requestHeaders = new HashMap<>();
        requestHeaders.put("Authorization", AppPreferences.getApiAuthorization());
        String params = JsonUtils.buildParams("lang", App.language, "memberId", memberId);
        JsonResultRouterC resultListener = new JsonResultRouterC(callback, 1);
        ErrorRouterD errorListener = new ErrorRouterD(callback, 1);
        VolleyRequests.ApiRequest request = new VolleyRequests.ApiRequest(!TextUtils.isEmpty(params) ? 1 : 0,
                "https://server.example/api/user_block_delete", params, resultListener, errorListener);
        // As in the screen's other requests, the API key goes into the map before the map is
        // attached, so the request carries both the key and the stored authorization.
        requestHeaders.put("X-Api-Key", "YOUR_API_KEY");
        request.tag = "USER_BLOCKED_DELETE";
        request.headers = requestHeaders;
        request.params = null;
        VolleyRequests.enqueue(request);
    }
}
