/*
 * Parses JSON replies for an ApiCallback into a member, coupon-list or simple result chosen by
 * kind, and reports each as success or error depending on its status. For a successful member
 * reply it also stores the member's e-mail in AppPreferences under "user_email" before the
 * callback runs. The other kinds only parse and report.
 */
package api.callbacks;

import android.text.TextUtils;

import app.api.model.BaseResponse;
import app.api.model.MemberProfile;
import app.api.model.MemberResponse;
import app.api.model.MyCouponList;
import app.api.model.SimpleResultB;

import jp.co.bralavel.app.pinnar.common.VolleyRequests.JsonResponseListener;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper.ApiCallback;

import org.json.JSONObject;

public final class LoginResultRouter implements JsonResponseListener {
    /**
     * 0 selects MemberResponse, 1 selects MyCouponList, and any other value, e.g. 2, selects
     * SimpleResultB.
     */
    public final int kind;
    public final ApiCallback listener;

    public LoginResultRouter(ApiCallback cb, int kind) {
        this.kind = kind;
        this.listener = cb;
    }

    @Override
    public final void onResponse(JSONObject request, JSONObject response) {
        switch (kind) {
            case 0: {
                MemberResponse result = new MemberResponse(response);
                // Exactly "0" is success; a null status falls to onError, and then nothing is
                // stored.
                if ("0".equals(result.status)) {
                    MemberProfile p = result.memberInfo;
                    // Remember the member's e-mail if none is stored yet
                    if (!TextUtils.isEmpty(p.email)
                            && TextUtils.isEmpty(AppPreferences.getString3("user_email"))) {
                        // An e-mail already stored is kept: if preferences hold value A and the
                        // reply carries B, A remains. The write runs even when listener is null,
                        // and an empty e-mail in the reply is never written.
                        AppPreferences.putString2("user_email", p.email);
                    }
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } else {
                    if (listener != null)
                        listener.onError(result);
                }
                break;
            }
            case 1: {
                BaseResponse result = new MyCouponList(response);
                if ("0".equals(result.status)) {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } else {
                    if (listener != null)
                        listener.onError(result);
                }
                break;
            }
            default: {
                BaseResponse result = new SimpleResultB(response);
                if ("0".equals(result.status)) {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } else {
                    if (listener != null)
                        listener.onError(result);
                }
                break;
            }
        }
    }
}
