/*
 * Turns the JSON of a finished request into a typed response, stores the login state when a login
 * succeeds, and reports success or error to the API callback.
 */
package handlers;

import app.api.model.AuthSession;
import app.api.model.BaseResponse;
import app.api.model.CouponListResponse;

import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.json.JSONObject;

/**
 * Success listener of two requests, picked by variant: 2 parses a coupon search
 * (coupon_list / special_coupon_list) as CouponListResponse stamped with the search type given as
 * arg, whose coupons go to the callback; 3 parses user_login as AuthSession (token from the response headers, member id from the
 * body) and, on success, stores the session and the email given as arg. Status "0" is success;
 * any other value goes to onError.
 */
public final class ResponseDispatch implements VolleyRequests.JsonResponseListener {
    /**
     * 3 selects the login path; every other value is handled as a coupon search.
     */
    public final int variant;
    /**
     * A String email for variant 3, otherwise a PinnarApiHelper.CouponSearchType. A value of
     * another type makes the cast in onResponse throw ClassCastException.
     */
    public final Object arg;
    public final PinnarApiHelper.ApiCallback callback;

    public ResponseDispatch(int variant, Object arg, PinnarApiHelper.ApiCallback callback) {
        this.variant = variant;
        this.arg = arg;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject responseHeader, JSONObject responseBody) {
        final BaseResponse result;
        if (variant == 3) {
            AuthSession session = new AuthSession(responseHeader, responseBody);
            if ("0".equals(session.status)) {
                // The session is stored before the null-callback check, so a successful login is
                // saved even when no callback listens.
                AppPreferences.setSession(session.authorization, session.userId);
                AppPreferences.putString2("user_email", (String) arg);
            }
            result = session;
        } else {
            result = new CouponListResponse(responseBody, (PinnarApiHelper.CouponSearchType) arg);
        }
        // With no callback the response is still parsed, and a login is still stored, but nobody
        // is told the outcome.
        if (callback == null) {
            return;
        }
        if ("0".equals(result.status)) {
            // The coupon searches' callbacks take the list of coupons.
            callback.onSuccess(variant == 3 ? result : ((CouponListResponse) result).coupons);
        } else {
            callback.onError(result);
        }
    }
}
